package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

// Stand-in for com.google.android.gms.maps.Projection (Google Play services Maps SDK): the visible region of
// the stand-in map when getProjection() was called, from its camera and size on the Web Mercator projection
// (world width 256 dp * 2^zoom); x and y run 0..1 across the world, y from the north.
public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final VisibleRegion visibleRegion;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        double world = 256.0 * density * Math.pow(2.0, zoom);
        double halfWidth = width / 2.0 / world;
        double halfHeight = height / 2.0 / world;
        double centreX = x(target.longitude);
        double centreY = y(target.latitude);
        double north = latitude(Math.max(0.0, centreY - halfHeight));
        double south = latitude(Math.min(1.0, centreY + halfHeight));
        double west = halfWidth >= 0.5 ? -180.0 : longitude(centreX - halfWidth);
        double east = halfWidth >= 0.5 ? Math.nextDown(180.0) : longitude(centreX + halfWidth);
        LatLng nearLeft = new LatLng(south, west);
        LatLng farRight = new LatLng(north, east);
        visibleRegion = new VisibleRegion(nearLeft, new LatLng(south, east), new LatLng(north, west), farRight, new LatLngBounds(nearLeft, farRight));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    static double x(double longitude) {
        return longitude / 360.0 + 0.5;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitude(double x) {
        return (x - 0.5) * 360.0;
    }

    static double latitude(double y) {
        return 90.0 - Math.toDegrees(2.0 * Math.atan(Math.exp((y - 0.5) * 2.0 * Math.PI)));
    }
}
