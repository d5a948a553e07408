package app.di;

import app.hilt.RetainedLifecycle;
import app.inject.ProviderSource;

public final class ProviderFactory implements ProviderSource {
    @Override
    public final Object get() {
        // Each call creates a new RetainedLifecycle; ActivityComponent reaches it only through
        // SingletonWrapper.
        return new RetainedLifecycle();
    }
}
