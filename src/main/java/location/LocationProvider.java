/*
 * Wraps the fused location client and builds RxJava streams that each end in one LocationResult.
 * requestLocation is the full path. It checks permission, the device location setting and client
 * availability, and returns a single empty result if any check fails. Otherwise it asks for the
 * current location with a 5 second limit, and errors become an empty result. When that result has
 * no location, it falls back to createLocationStream for the last known location, which has a 2
 * second limit. The final value is delivered on the Android main thread.
 */
package location;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;

import data.IconMapLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import logging.ErrorLogger;

public final class LocationProvider {

    public final Context context;
    /**
     * Null when Play services are reported unavailable or client creation throws. requestLocation
     * checks for null; createLocationStream relies on its handler catching the failure.
     */
    public final FusedLocationProviderClient locationClient;

    public LocationProvider(Context context) {

        this.context = context;

        FusedLocationProviderClient client = null;

        try {

            if(IconMapLoader.isPlayServicesAvailable(context)){
                client = LocationServices.getFusedLocationProviderClient(context);
            }

        }catch(Exception e){
            // location stays unavailable
        }

        locationClient = client;

    }

    /**
     * Emits the last known location. Subscription and delivery both run on the io scheduler.
     */
    public final Observable createLocationStream(){

        ErrorLogger errorLogger = new ErrorLogger(14);

        LocationPermissionHandler handler = new LocationPermissionHandler(this, errorLogger);
        Observable observable = Observable.create(handler);

        Scheduler ioScheduler = Schedulers.io();
        Observable scheduled = observable.subscribeOn(ioScheduler).observeOn(ioScheduler);

        TimeUnit timeUnit =  TimeUnit.SECONDS;
        Observable fallback = Observable.just(new LocationResult());
        Scheduler computationScheduler = Schedulers.computation();

        // Uses a 2 second timeout on the computation scheduler with an empty LocationResult as
        // fallback.
        Observable withTimeout = scheduled.timeout(2L, timeUnit, computationScheduler, fallback);
        Observable timeout = withTimeout.hide();
        ErrorFallbackHandler resultConsumer = new ErrorFallbackHandler(errorLogger, 1);

        // The kind 1 consumer only passes each item through.
        return timeout.doOnNext(resultConsumer);

    }

    public final Observable requestLocation(LocationRequest locationRequest){

        ErrorLogger errorLogger = new ErrorLogger(14);

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return Observable.just(new LocationResult());

        // This holds null only when the location mode setting could not be read. That triggers the
        // provider check below.
        Boolean locationEnabled = false;

        try{

            ContentResolver resolver = context.getContentResolver();
            // A missing setting reads as LOCATION_MODE_OFF. For example, a mode read as off
            // returns one empty result without ever touching the client.
            int locationMode = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            locationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }catch(Exception e){
            locationEnabled = null;
        }

        // fall back to the location providers when the mode setting can't be read
        if(locationEnabled == null) {
            locationEnabled = false;
            try {
                Object locationService = context.getSystemService(Context.LOCATION_SERVICE);
                LocationManager locationManager = (LocationManager)locationService;
                if(locationManager != null) {
                    try {
                        // If the GPS check throws, the value stays false and the network provider
                        // is tried next.
                        locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                        // try the network provider next
                    }
                }
                // Location counts as enabled when either GPS or the network provider is on.
                if(!locationEnabled && locationManager != null ) {
                    locationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            } catch (Exception e1) {
                // treated as disabled
            }
        }

        if(!locationEnabled)
            return Observable.just(new LocationResult());

        if(locationClient == null)
            return Observable.just(new LocationResult());

        // The same token source goes to the fetcher and to the cleanup consumer, so the consumer
        // can cancel the token's task once a result arrives.
        CancellationTokenSource tokenSource = new CancellationTokenSource();
        ErrorLogger errorLogger1 = new ErrorLogger(14);
        LocationFetcher fetcher = new LocationFetcher(this, errorLogger1, locationRequest, tokenSource);

        Observable observable = Observable.create(fetcher);

        Scheduler ioScheduler = Schedulers.io();
        Observable scheduled = observable.subscribeOn(ioScheduler).observeOn(ioScheduler);

        TimeUnit timeUnit = TimeUnit.SECONDS;
        Scheduler computationScheduler = Schedulers.computation();

        // This timeout has no fallback. After 5 seconds it signals a TimeoutException, which
        // onErrorReturn below turns into an empty result.
        Observable withTimeout = scheduled.timeout(5L, timeUnit, computationScheduler);

        ErrorFallbackHandler timeoutHandler = new ErrorFallbackHandler(errorLogger1, 2);
        Observable mapped = withTimeout.onErrorReturn(timeoutHandler);
        Observable timeout = mapped.hide();

        // accept reads only the second argument, the token source, and cancels it for each result
        // it sees.
        AboutLangDevLauncher handler = new AboutLangDevLauncher(this, tokenSource, errorLogger1);
        Observable withCleanup = timeout.doOnNext(handler).subscribeOn(ioScheduler).observeOn(ioScheduler);

        Observable source = withCleanup.subscribeOn(ioScheduler).observeOn(ioScheduler);

        // An empty current location falls back to the last known one (createLocationStream).
        Observable flatMapped = source.flatMap(result -> ((LocationResult) result).location != null ? Observable.just(result) : createLocationStream());

        // Both paths of the flatMap, the current fix or the last-known fallback, continue on the
        // main thread from here.
        Observable onMainThread = flatMapped.observeOn(AndroidSchedulers.mainThread());

        // Last-stage consumer on the main thread.
        ErrorFallbackHandler handler2 = new ErrorFallbackHandler(errorLogger, 0);

        // The kind 0 consumer passes each item through unchanged.
        return onMainThread.doOnNext(handler2).observeOn(AndroidSchedulers.mainThread());

    }

}
