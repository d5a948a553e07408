/*
 * Supplies the map with the info window of a tapped marker. getInfoWindow returns a newly inflated
 * empty layout for each marker, so the map uses that view in place of its default window and
 * getInfoContents does not come into play.
 */
package mapui;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import hko.my_world_weather.R;

/**
 * Info-window adapter that replaces a marker's info window with the empty no_info_window_layout.
 */
public final class MarkerIconFactory implements GoogleMap.InfoWindowAdapter {
    public final LayoutInflater inflater;

    public MarkerIconFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The null root inflates the layout unattached, because the map takes the returned view
        // itself; a new view is made on every call.
        return inflater.inflate(R.layout.no_info_window_layout, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map consults this only when getInfoWindow returns null.
        return null;
    }
}
