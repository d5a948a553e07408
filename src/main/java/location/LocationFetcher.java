/*
 * Supplies a fresh location when an Observable is subscribed. It first checks fine, then coarse
 * location permission; with neither granted it emits one empty LocationResult and completes.
 * Otherwise it asks the provider's fused client for the current location, passing a cancellation
 * token. A LocationResultListener of kind 1 then emits exactly one result and completes.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import com.google.android.gms.tasks.CancellationTokenSource;

import io.reactivex.rxjava3.core.ObservableEmitter;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import logging.ErrorLogger;

public final class LocationFetcher implements ObservableOnSubscribe{

    public final LocationProvider provider;
    public final ErrorLogger logger;
    public final LocationRequest request;
    /**
     * The same instance is given to the AboutLangDevLauncher in requestLocation, which cancels it
     * after a result passes.
     */
    public final CancellationTokenSource tokenSource;

    public LocationFetcher(LocationProvider provider, ErrorLogger logger, LocationRequest request, CancellationTokenSource tokenSource) {
        this.provider = provider;
        this.logger = logger;
        this.request = request;
        this.tokenSource = tokenSource;
    }

    @Override
    public final void subscribe(final ObservableEmitter observableEmitter) {

        final LocationProvider locationProvider = provider;
        Context context = locationProvider.context;

        int finePermission;

        try {
            finePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } catch (Exception e) {
            // Returns without emitting or completing; requestLocation's 5 second timeout then ends
            // the stream with an empty result.
            return;
        }

        try {

            //permission has not been granted
            if (finePermission != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                observableEmitter.onNext(new LocationResult());
                observableEmitter.onComplete();
            } else {
                //permission has been granted, continue as usual
                int priority;
                // Only high accuracy is passed through; every other value is sent as balanced power
                // accuracy. For example, low power requests balanced power accuracy.
                if (request.getPriority() != Priority.PRIORITY_HIGH_ACCURACY) {
                    priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
                } else {
                    priority = Priority.PRIORITY_HIGH_ACCURACY;
                }

                // A null locationClient or any other exception lands in the catch below and
                // nothing is emitted, so the same timeout applies.
                locationProvider.locationClient.getCurrentLocation(priority, tokenSource.getToken()).addOnCompleteListener(new LocationResultListener(logger, observableEmitter, 1));
            }

        } catch (Exception e) {
            // nothing is emitted
        }

    }

}
