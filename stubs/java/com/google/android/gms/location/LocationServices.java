package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location), which needs
// Play services on the device. Its fused client asks android.location.LocationManager instead (under
// Robolectric, ShadowLocationManager lets a test set the position): getLastLocation gives the newest last-known
// location of the enabled providers, getCurrentLocation the current location of GPS for high accuracy, else of
// the network provider (the other one if that is off; null if both are). Tasks are the real play-services-tasks.
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new Client((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    private static final class Client implements FusedLocationProviderClient {
        private final LocationManager manager;

        Client(LocationManager manager) {
            this.manager = manager;
        }

        @Override
        public Task<Location> getLastLocation() {
            try {
                Location newest = null;
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
                return Tasks.forResult(newest);
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
            TaskCompletionSource<Location> result = cancellationToken == null ? new TaskCompletionSource<>() : new TaskCompletionSource<>(cancellationToken);
            try {
                String first = priority == Priority.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                String second = priority == Priority.PRIORITY_HIGH_ACCURACY ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
                String provider = manager.isProviderEnabled(first) ? first : manager.isProviderEnabled(second) ? second : null;
                if (provider == null) {
                    result.trySetResult(null);
                } else {
                    CancellationSignal signal = new CancellationSignal();
                    if (cancellationToken != null) {
                        cancellationToken.onCanceledRequested(signal::cancel);
                    }
                    manager.getCurrentLocation(provider, signal, Runnable::run, result::trySetResult);
                }
            } catch (RuntimeException e) {
                result.trySetException(e);
            }
            return result.getTask();
        }
    }
}
