package app.di;

import location.LocationResult;
import hko.my_world_weather.HomepageActivity;

// Supplies the location source for the homepage: the location provider when useCache is set,
// otherwise a default LocationResult.
public final class HomepageConfigProvider implements x6.c_2 {
    public final boolean useCache;
    public final HomepageActivity activity;

    public HomepageConfigProvider(HomepageActivity activity, boolean useCache) {
        this.activity = activity;
        this.useCache = useCache;
    }

    @Override
    public final Object get() {
        // Only this branch asks for a location. The other returns an empty LocationResult wrapped
        // by u6.b_2.a.
        if (useCache) {
            return activity.locationProvider.requestLocation();
        } else {
            int i = HomepageActivity.REQUEST_CODE;
            return u6.b_2.a(new LocationResult());
        }
    }
}
