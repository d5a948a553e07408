package app.di;

import android.content.Context;

import app.weather2.HttpFetcher;
import location.LocationProvider;

// Creates the binding selected by providerId for AppSingletonComponent.
public final class SwitchingProvider implements e6.c_2 {

    public final AppSingletonComponent component;
    public final int providerId;

    public SwitchingProvider(AppSingletonComponent component, int providerId) {
        this.component = component;
        this.providerId = providerId;
    }

    @Override
    public final Object get() {
        // providerId must match the ids AppSingletonComponent passes in. Ids 1 to 3 wrap this
        // provider in a SwitchingFactory with ids 0 to 2. Any other id throws AssertionError.
        switch (providerId) {
            case 0:
                return new HttpFetcher(appContext());
            case 1:
                return new SwitchingFactory(this, 0);
            case 2:
                return new SwitchingFactory(this, 1);
            case 3:
                return new SwitchingFactory(this, 2);
            case 4:
                return new LocationProvider(appContext());
            default:
                throw new AssertionError(providerId);
        }
    }

    private Context appContext() {
        Context ctx = component.appContextModule.j;
        // Fails here with a NullPointerException instead of passing a null context to HttpFetcher
        // or LocationProvider.
        if (ctx == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return ctx;
    }
}
