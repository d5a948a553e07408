package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Play services Maps SDK).
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works without Maps initialisation, unlike the real factory.
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }
}
