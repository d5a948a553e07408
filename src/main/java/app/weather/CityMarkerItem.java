/*
 * Map cluster item for one city, pairing the city with its present weather; only the position is
 * supplied, and the other ClusterItem values are null.
 */
package app.weather;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import hko.vo.weather.CityPresentWeather;
import hko.vo.wmomember.City;

public final class CityMarkerItem implements ClusterItem {
    public City city;
    public CityPresentWeather presentWeather;

    @Override
    public final LatLng getPosition() {
        City city = this.city;
        // Latitude and longitude are parsed from strings, so a non-numeric value throws
        // NumberFormatException.
        return new LatLng(Double.parseDouble(city.getLat()), Double.parseDouble(city.getLon()));
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getSnippet() {
        return null;
    }

    @Override
    public final Float getZIndex() {
        return null;
    }
}
