package com.google.android.gms.maps.model;

// Stand-in for com.google.android.gms.maps.model.MapStyleOptions (Google Play services Maps SDK): holds the
// style JSON; the stand-in map draws nothing.
public final class MapStyleOptions {
    final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
