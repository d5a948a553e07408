package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import callbacks.CallbackHolder;

import logging.ErrorLogger;

import model.LocationRequest;

import operators.ObservableEmitter;

import reactive.LocationSource;

/**
 * Emits one location from the client's current-location call, or an empty result when neither
 * location permission is granted.
 */
public final class LocationFetcher implements LocationSource{

    public final LocationProvider provider;
    public final ErrorLogger logger;
    public final LocationRequest request;
    public final CallbackHolder settings;

    public LocationFetcher(LocationProvider locationProvider1, ErrorLogger errorLogger1, LocationRequest locationRequest, CallbackHolder callbackHolder) {
        provider = locationProvider1;
        logger = errorLogger1;
        request = locationRequest;
        settings = callbackHolder;
    }

    @Override
    public final void subscribe(final ObservableEmitter observableEmitter) {

        LocationRequest priority = request;
        CallbackHolder setting = settings;
        final LocationProvider locationProvider = provider;
        Context context = locationProvider.context;

        int permission1;

        try {
            permission1 = com.bumptech.glide.d_2.i(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } catch (Exception e) {
            // A throw from the permission check ends the subscription with no value and no
            // completion.
            return;
        }

        final ErrorLogger errorLogger = logger;

        try {

            //permission has not been granted
            if (permission1 != PackageManager.PERMISSION_GRANTED
                    && com.bumptech.glide.d_2.i(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                observableEmitter.onNext(new LocationResult());
                observableEmitter.onComplete();
            } else {
                //permission has been granted, continue as usual
                int id;
                // Only priority 100 is passed through; every other value is sent as 102. For
                // example, priority 104 requests 102.
                if (priority.priority != 100) {
                    id = 102;
                } else {
                    id = 100;
                }

                // settings.token must itself be a CallbackHolder. A wrong type throws inside the
                // try and nothing is emitted.
                locationProvider.locationClient.getCurrentLocation(id, (CallbackHolder) setting.token).addOnCompleteListener(new LocationResultListener(errorLogger, observableEmitter, 1));
            }

        } catch (Exception e) {
            // nothing is emitted
        }

    }

}
