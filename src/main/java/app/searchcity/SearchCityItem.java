/*
 * Wraps a City and its Member as a map cluster item, with the position parsed from the city's
 * latitude and longitude strings on each call. The title, snippet and z-index are null, so
 * CityMarkerRenderer sets the marker title itself.
 */
package app.searchcity;

import com.google.android.gms.maps.model.LatLng;

import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import com.google.maps.android.clustering.ClusterItem;

public final class SearchCityItem implements ClusterItem {
    public final City city;
    public final Member member;

    public SearchCityItem(City city, Member member) {
        this.city = city;
        this.member = member;
    }

    @Override
    public final LatLng getPosition() {
        // Double.parseDouble throws for null or non-numeric coordinates, and a new LatLng is built
        // on every call.
        return new LatLng(Double.parseDouble(this.city.getLat()), Double.parseDouble(this.city.getLon()));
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
