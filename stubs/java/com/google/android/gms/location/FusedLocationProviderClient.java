package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Google Play services location,
// which needs Play services on the device); LocationServices hands out the stand-in client.
public interface FusedLocationProviderClient {
    Task<Location> getLastLocation();

    Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken);
}
