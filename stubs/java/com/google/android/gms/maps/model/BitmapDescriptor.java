package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services Maps SDK): keeps the
// bitmap or drawable resource id it was made from; nothing is drawn.
public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
