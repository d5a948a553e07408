package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services Maps SDK): the new camera
// position, worked out from the map's current one and its size.
public final class CameraUpdate {
    interface Move {
        CameraPosition apply(GoogleMap map, CameraPosition from);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
