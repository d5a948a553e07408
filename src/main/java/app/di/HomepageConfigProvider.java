package app.di;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;
import location.LocationResult;
import hko.my_world_weather.HomepageActivity;

// Supplies the location source for the homepage: the location provider when useCache is set,
// otherwise a default LocationResult.
public final class HomepageConfigProvider implements Supplier {
    public final boolean useCache;
    public final HomepageActivity activity;

    public HomepageConfigProvider(HomepageActivity activity, boolean useCache) {
        this.activity = activity;
        this.useCache = useCache;
    }

    @Override
    public final Object get() {
        // Only this branch asks for a location. The other returns an empty LocationResult wrapped
        // by Observable.just.
        if (useCache) {
            return activity.locationProvider.createLocationStream();
        } else {
            return Observable.just(new LocationResult());
        }
    }
}
