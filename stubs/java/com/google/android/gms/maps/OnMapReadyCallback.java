package com.google.android.gms.maps;

// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Play services Maps SDK).
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
