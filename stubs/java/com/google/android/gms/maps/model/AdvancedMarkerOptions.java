package com.google.android.gms.maps.model;

// Stand-in for com.google.android.gms.maps.model.AdvancedMarkerOptions (Google Play services Maps SDK). Only
// named, never used: android-maps-utils' MarkerManager.Collection.addMarker(AdvancedMarkerOptions) passes it on
// as a MarkerOptions, so the class must exist for that class to load.
public class AdvancedMarkerOptions extends MarkerOptions {
}
