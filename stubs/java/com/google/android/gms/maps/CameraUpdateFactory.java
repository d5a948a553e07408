package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Play services Maps SDK).
// newLatLngBounds centres the bounds and takes the largest zoom at which they fit the map, less the padding,
// on the Web Mercator projection with 256 dp tiles; tilt and bearing go back to 0, as in the real SDK.
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((map, from) -> new CameraPosition(latLng, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, from) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, from) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            double width = east >= west ? east - west : east + 1.0 - west;
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            int[] size = map.viewSize();
            double tile = 256.0 * map.density();
            double scale = Math.min(Math.max(1, size[0] - 2 * padding) / (width * tile), Math.max(1, size[1] - 2 * padding) / ((south - north) * tile));
            LatLng centre = new LatLng(Projection.latitude((north + south) / 2.0), Projection.longitude(west + width / 2.0));
            return new CameraPosition(centre, (float) (Math.log(scale) / Math.log(2.0)), 0.0f, 0.0f);
        });
    }
}
