package app.di;

import app.component.ComponentMarker;
import app.inject.ProviderSource;
import app.inject.SingletonWrapper;

public final class ActivityComponent implements dagger.hilt.android.internal.managers.a_2,
        dagger.hilt.android.internal.managers.e, ComponentMarker {

    public final ActivityComponent selfRef = this;
    public final ApplicationComponent singletonComponent;
    public final ProviderSource providerFactory;

    public ActivityComponent(ApplicationComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        // Wrapped once per component; the factory is reached only through the object returned by
        // wrap.
        this.providerFactory = SingletonWrapper.wrap(new ProviderFactory());
    }
}
