package app.di;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import app.weather2.HttpFetcher;
import location.LocationProvider;

// Creates the binding selected by providerId for ApplicationComponent.
public final class SwitchingProvider implements dagger.internal.Provider {

    public final ApplicationComponent component;
    public final int providerId;

    public SwitchingProvider(ApplicationComponent component, int providerId) {
        this.component = component;
        this.providerId = providerId;
    }

    @Override
    public final Object get() {
        // providerId must match the ids ApplicationComponent passes in. Ids 1 to 3 wrap this
        // provider in a WorkerFactory with ids 0 to 2. Any other id throws AssertionError.
        switch (providerId) {
            case 0:
                return new HttpFetcher(appContext());
            case 1:
                return new WorkerFactory(this, 0);
            case 2:
                return new WorkerFactory(this, 1);
            case 3:
                return new WorkerFactory(this, 2);
            case 4:
                return new LocationProvider(appContext());
            default:
                throw new AssertionError(providerId);
        }
    }

    private Context appContext() {
        Context ctx = ApplicationContextModule_ProvideContextFactory.provideContext(component.appContextModule);
        // Fails here with a NullPointerException instead of passing a null context to HttpFetcher
        // or LocationProvider.
        if (ctx == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return ctx;
    }
}
