package com.google.android.gms.maps.model;

import java.util.List;

// Stand-in for com.google.android.gms.maps.model.TileOverlay (Google Play services Maps SDK): nothing is
// drawn, so there is no tile cache. Made by the stand-in GoogleMap.addTileOverlay; remove() takes it off that
// map's list. getOptions() is stand-in only (not in the real API), for tests.
public final class TileOverlay {
    private final TileOverlayOptions options;
    private final List<TileOverlay> map;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    public void clearTileCache() {
    }

    public TileOverlayOptions getOptions() {
        return options;
    }
}
