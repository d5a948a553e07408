package com.google.android.gms.maps.model;

import java.net.URL;

// Stand-in for com.google.android.gms.maps.model.UrlTileProvider (Google Play services Maps SDK): the app
// gives each tile's URL; the stand-in map draws nothing, so it fetches none.
public abstract class UrlTileProvider implements TileProvider {
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
