package com.google.android.gms.maps.model;

import android.os.RemoteException;

// Stand-in for com.google.android.gms.maps.model.RuntimeRemoteException (Google Play services Maps SDK).
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
