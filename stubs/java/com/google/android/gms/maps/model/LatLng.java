package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK class of the same name (Google Play services are not available
 * here); only the members the app uses.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
