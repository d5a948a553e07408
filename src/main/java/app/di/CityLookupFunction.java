/*
 * Maps a LocationResult to a CityConfig holding the chosen City, for use as an RxJava Function. A
 * nearest-city match is written back to prefs, so later fallback lookups start from it.
 */
package app.di;

import config.CityConfig;
import io.reactivex.rxjava3.functions.Function;
import app.weather2.WeatherUtils;
import location.LocationResult;
import hko.my_world_weather.HomepageActivity;
import hko.vo.wmomember.City;
import data.IconMapLoader;

import java.util.List;

// Picks the homepage city: the nearest city when auto-locating, else the stored city, else city 193.
public final class CityLookupFunction implements Function {
    public final HomepageActivity activity;
    public final boolean autoLocate;
    public final List cities;

    public CityLookupFunction(HomepageActivity activity, boolean autoLocate, List cities) {
        this.activity = activity;
        this.autoLocate = autoLocate;
        this.cities = cities;
    }

    @Override
    public final Object apply(Object locationResultObj) {
        LocationResult locationResult = (LocationResult) locationResultObj;
        // Throws NullPointerException at once if activity is null.
        activity.getClass();
        City city = null;

        if (autoLocate) {
            city = WeatherUtils.findNearestCity(cities,
                    locationResult.getLocation());
            if (city != null) {
                activity.prefs.putString("hko.my_world_weather.auto_locate_cid", String.valueOf(city.getId()));
            }
        }

        if (city == null) {
            // A stored value that is not an integer makes parseInt throw, and that exception
            // leaves apply.
            int pref = Integer.parseInt(activity.prefs.getAutoLocateCid());
            city = IconMapLoader.findCity(pref, cities);
        }

        if (city == null) {
            // If the default id is also missing from cities, the returned config holds a null
            // city.
            city = IconMapLoader.findCity(City.DEFAULT_CITY_ID, cities);
        }

        CityConfig initConfig = new CityConfig();
        initConfig.city = city;
        return initConfig;
    }
}
