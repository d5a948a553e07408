/*
 * Converts between latitude/longitude and Mercator world coordinates in a square whose side is
 * worldSize. toWorldPoint and toLatLng are inverses of each other. x grows eastward from 0 at
 * longitude -180, and y grows southward from 0 at the top edge.
 */
package app.geo;

import com.google.android.gms.maps.model.LatLng;

public final class MercatorProjection {
    public final double worldSize;

    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    public final LatLng toLatLng(WorldPoint worldPoint) {
        double x = worldPoint.x;
        double size = this.worldSize;
        double longitude = (x / size - 0.5) * 360.0;
        double y = worldPoint.y;
        double offset = 0.5 - y / size;
        // The inverse formula gives 2·atan(e^(-2π·offset)) in radians. Example: y = size/2 gives
        // offset 0 and atan(1)·2 = π/2, which is 90° and so latitude 0 after the next two lines.
        double latitude = Math.atan(Math.exp( - offset * 2.0 * 3.141592653589793)) * 2.0;
        latitude = Math.toDegrees(latitude);
        latitude = 90.0 - latitude;
        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }

    public final WorldPoint toWorldPoint(LatLng latLng) {
        double longitude = latLng.longitude;
        // Example: longitude 90 gives x = 0.75 before scaling, and -180 gives 0.
        double x = longitude / 360.0 + 0.5;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        // Example: latitude 0 gives sin 0, log 1 = 0 and y = 0.5, the vertical middle. At ±90° the
        // log's argument reaches infinity or zero, so y is infinite.
        double y = Math.log((sin + 1.0) / (1.0 - sin)) * 0.5 / -6.283185307179586 + 0.5;
        double size = this.worldSize;
        WorldPoint worldPoint = new WorldPoint(x * size, y * size);
        return worldPoint;
    }
}
