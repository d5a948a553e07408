package app.di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.Provider;

public final class ProviderFactory implements Provider {
    @Override
    public final Object get() {
        // Each call creates a new RetainedLifecycleImpl; ActivityComponent reaches it only through
        // DoubleCheck.
        return new RetainedLifecycleImpl();
    }
}
