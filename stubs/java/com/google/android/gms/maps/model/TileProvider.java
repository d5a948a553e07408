package com.google.android.gms.maps.model;

// Stand-in for com.google.android.gms.maps.model.TileProvider (Google Play services Maps SDK). The stand-in map
// draws nothing and asks no provider for tiles.
public interface TileProvider {
}
