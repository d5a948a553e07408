package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import api.TaskQueue;

import features.CancellationSource;

import logging.ErrorLogger;

import operators.ObservableEmitter;

import app.weather2.AppPreferences;

import reactive.LocationSource;

import requests.LocationRequestBuilder;

import app.settings.AppSettingFragment;

/**
 * The field types depend on the role. As a LocationSource, owner must be a LocationProvider and
 * activity an ErrorLogger. As a preference listener, owner must be an AppSettingFragment and
 * activity a FragmentActivity. Any other type throws ClassCastException.
 */
public final class LocationPermissionHandler implements LocationSource, Preference.OnPreferenceChangeListener {

    public final Object owner;
    public final Object activity;

    public LocationPermissionHandler(Object owner, Object activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void subscribe(final ObservableEmitter observableEmitter) {

        final LocationProvider locationProvider = (LocationProvider) owner;
        final Context context = locationProvider.context;

        int permission1;

        try {
            permission1 = com.bumptech.glide.d_2.i(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } catch (Exception e) {
            // If this first check throws, the subscriber gets neither a value nor completion from
            // this source.
            return;
        }

        final ErrorLogger errorLogger = (ErrorLogger) activity;

        try {

            // The empty result is emitted only when both fine and coarse are not granted. Either
            // one granted sends the request to the location client.
            if (permission1 != PackageManager.PERMISSION_GRANTED
                    && com.bumptech.glide.d_2.i(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                observableEmitter.onNext(new LocationResult());
                observableEmitter.onComplete();
            }else{
                //permission has been granted, ask for the last known location
                TaskQueue client = locationProvider.locationClient;
                LocationRequestBuilder builder = new LocationRequestBuilder();
                builder.autoResolve = true;
                builder.features = CancellationSource.DEFAULT;
                builder.methodKey = 2414;
                client.execute(0, builder.build()).addOnCompleteListener(new LocationResultListener(errorLogger, observableEmitter, 0));
            }

        }catch(Exception e){
            // nothing is emitted
        }

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        final AppSettingFragment appSettingFragment = (AppSettingFragment) owner;
        final AppPreferences appPreferences = appSettingFragment.preferenceStore;
        Boolean value = (Boolean) newValue;
        // The preference is saved before any permission request, so it stays on even if the
        // request is then denied.
        appPreferences.setAutoLocate(value);

        if(value){

            FragmentActivity activity1 = (FragmentActivity) activity;

            // Permissions are requested only when turning the option on and neither is granted.
            // Turning it off never triggers a request.
            if (ContextCompat.checkSelfPermission(activity1, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity1, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String [] arr =  { Manifest.permission.ACCESS_COARSE_LOCATION,  Manifest.permission.ACCESS_FINE_LOCATION };
                appSettingFragment.activityLauncher.launch(arr);
            }

        }
        return true;

    }

}
