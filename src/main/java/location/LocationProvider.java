package location;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import adapters.Retry;

import api.TaskCallback;
import api.TaskOptions;
import api.TaskScheduler;

import callbacks.CallbackHolder;

import checks.Preconditions;

import clients.ClientFactory;

import common.Defaults;

import executors.Scheduler;
import executors.SchedulerWorker;

import fused.FusedLocationClient;

import mainthread.SchedulerFactoryHolder;

import model.LocationRequest;
import operators.EmptyObservable;
import operators.ObservableCombine;
import operators.ObservableCreate;
import operators.ObservableDelay;
import operators.ObservableFlow;
import operators.ObservableJust;
import operators.ObservableMap;
import operators.ObservableTimeout;
import operators.ScalarMapObservable;
import operators.ScheduledObservable;

import reactive.FlowableConfig;
import reactive.Observable;

import scheduler.SchedulerRegistry;

import data.IconMapLoader;

import suppliers.Supplier;

import j$.util.Objects;

import java.util.concurrent.TimeUnit;

import logging.ErrorLogger;

/**
 * locationClient is null when IconMapLoader reports it unavailable or construction throws.
 * requestLocation then returns an empty result.
 */
public final class LocationProvider {

    public final Context context;
    public final FusedLocationClient locationClient;

    public LocationProvider(Context context) {

        this.context = context;

        FusedLocationClient client = null;

        try {

            if(IconMapLoader.isPlayServicesAvailable(context)){
                int value = Defaults.VALUE;
                TaskCallback taskCallback = TaskOptions.DEFAULT_CALLBACK;
                TaskScheduler taskScheduler = TaskScheduler.DEFAULT;
                ClientFactory factory = FusedLocationClient.FACTORY;
                client = new FusedLocationClient(context, factory, taskCallback, taskScheduler);
            }

        }catch(Exception e){
            // location stays unavailable
        }

        locationClient = client;

    }

    public final ObservableFlow createLocationStream(){

        ErrorLogger errorLogger = new ErrorLogger(14);

        LocationPermissionHandler handler = new LocationPermissionHandler(this, errorLogger);
        Observable observable = new ObservableCreate(0, handler);

        Scheduler ioScheduler = SchedulerRegistry.ioScheduler;
        ScheduledObservable scheduled = observable.subscribeOn(ioScheduler).observeOn(ioScheduler);

        TimeUnit timeUnit =  TimeUnit.SECONDS;
        ObservableJust fallback = Observable.just(new LocationResult());
        SchedulerWorker computationScheduler = SchedulerRegistry.computationScheduler;
        Objects.requireNonNull(timeUnit, "unit is null");
        Objects.requireNonNull(computationScheduler, "scheduler is null");

        // Uses a 2 second setting on the computation scheduler with an empty LocationResult as
        // fallback. Errors after that map to an empty result as well.
        ObservableDelay delayed = new ObservableDelay(scheduled, 2L, timeUnit, computationScheduler, fallback);
        ObservableTimeout timeout = new ObservableTimeout(delayed);
        ErrorFallbackHandler errorMapper = new ErrorFallbackHandler(errorLogger, 1);

        return new ObservableFlow(timeout, errorMapper);

    }

    public final Observable requestLocation(LocationRequest locationRequest){

        ErrorLogger errorLogger = new ErrorLogger(14);

        // Permission is checked on the calling thread before any stream is built, so without it
        // the client is never touched.
        if(com.bumptech.glide.d_2.i(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && com.bumptech.glide.d_2.i(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return Observable.just(new LocationResult());

        // Boolean rather than boolean, because null marks an unreadable mode setting and triggers
        // the provider check below.
        Boolean locationEnabled = false;

        try{

            ContentResolver resolver = context.getContentResolver();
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
                        // GPS is tried first. The network provider is asked only when GPS is off
                        // or its check throws, and a throw there leaves location disabled.
                        locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                        // try the network provider next
                    }
                }
                if(!locationEnabled && locationManager != null ) {
                    locationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            } catch (Exception e1) {
                // treated as disabled
            }
        }

        if(!locationEnabled)
            return Observable.just(new LocationResult());

        // A missing client still yields an empty result, not an error.
        if(locationClient == null)
            return Observable.just(new LocationResult());

        // The same holder goes to the fetcher and to the cleanup consumer, so the consumer can
        // cancel the token's task once a result arrives.
        CallbackHolder callbackHolder = new CallbackHolder(23);
        ErrorLogger errorLogger1 = new ErrorLogger(14);
        LocationFetcher fetcher = new LocationFetcher(this, errorLogger1, locationRequest, callbackHolder);

        Observable observable = new ObservableCreate(0, fetcher);

        Scheduler ioScheduler = SchedulerRegistry.ioScheduler;
        ScheduledObservable scheduled = observable.subscribeOn(ioScheduler).observeOn(ioScheduler);

        TimeUnit timeUnit = TimeUnit.SECONDS;
        SchedulerWorker computationScheduler = SchedulerRegistry.computationScheduler;
        Objects.requireNonNull(timeUnit, "unit is null");
        Objects.requireNonNull(computationScheduler, "scheduler is null");

        // A 5 second setting with no fallback value, unlike the 2 seconds and fallback in
        // createLocationStream.
        ObservableDelay delayed = new ObservableDelay(scheduled, 5L, timeUnit, computationScheduler, null);

        ErrorFallbackHandler timeoutHandler = new ErrorFallbackHandler(errorLogger1, 2);
        ObservableMap mapped = new ObservableMap(delayed, timeoutHandler, 1);
        ObservableTimeout timeout = new ObservableTimeout(mapped);

        AboutLangDevLauncher handler = new AboutLangDevLauncher(this, callbackHolder, errorLogger1);
        Observable withCleanup = new ObservableFlow(timeout, handler).subscribeOn(ioScheduler).observeOn(ioScheduler);

        CallbackHolder callbackHolder2 = new CallbackHolder(26, this);
        ScheduledObservable source = withCleanup.subscribeOn(ioScheduler).observeOn(ioScheduler);
        Retry mapper = new Retry(callbackHolder2);

        int bufferSize = FlowableConfig.BUFFER_SIZE;
        Preconditions.checkPositive("maxConcurrency", Integer.MAX_VALUE);
        Preconditions.checkPositive("bufferSize", bufferSize);

        Observable flatMapped;
        // A Supplier source skips the combine operator. A null supplied value gives an empty
        // stream rather than an error.
        if((Object) source instanceof Supplier) {
            Object value = ((Supplier) (Object) source).get();
            flatMapped = value == null ? EmptyObservable.INSTANCE : new ScalarMapObservable(value, mapper);
        } else {
            flatMapped = new ObservableCombine(source, mapper, bufferSize);
        }

        ScheduledObservable onMainThread = flatMapped.observeOn(SchedulerFactoryHolder.get());

        // Last-stage mapper that turns any remaining error into an empty result on the scheduler
        // from SchedulerFactoryHolder.
        ErrorFallbackHandler handler2 = new ErrorFallbackHandler(errorLogger, 0);

        return new ObservableFlow(onMainThread, handler2).observeOn(SchedulerFactoryHolder.get());

    }

}
