/*
 * Handles two unrelated jobs. On subscribe it reports the last known location, emitting one empty
 * LocationResult when neither fine nor coarse permission is granted. As a preference listener it
 * saves the auto-locate switch and, when the switch is turned on without either permission, asks
 * for both through the fragment's launcher.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentActivity;

import androidx.preference.Preference;

import com.google.android.gms.location.FusedLocationProviderClient;

import io.reactivex.rxjava3.core.ObservableEmitter;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import logging.ErrorLogger;

import app.weather2.AppPreferences;

import app.settings.AppSettingFragment;

/**
 * The field types depend on the role. As a LocationSource, owner must be a LocationProvider and
 * activity an ErrorLogger. As a preference listener, owner must be an AppSettingFragment and
 * activity a FragmentActivity. Any other type throws ClassCastException.
 */
public final class LocationPermissionHandler implements ObservableOnSubscribe, Preference.OnPreferenceChangeListener {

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

        int finePermission;

        try {
            finePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } catch (Exception e) {
            // Nothing is emitted. createLocationStream's 2 second timeout then switches to its
            // fallback empty result.
            return;
        }

        final ErrorLogger errorLogger = (ErrorLogger) activity;

        try {

            if (finePermission != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The result is empty because no permission is held; it is still emitted so the
                // subscriber completes without waiting for the timeout.
                observableEmitter.onNext(new LocationResult());
                observableEmitter.onComplete();
            }else{
                //permission has been granted, ask for the last known location
                FusedLocationProviderClient client = locationProvider.locationClient;
                // Kind 0 marks a found location as not a current fix. A null client throws here,
                // and the catch below swallows it, leaving the timeout fallback to answer.
                client.getLastLocation().addOnCompleteListener(new LocationResultListener(errorLogger, observableEmitter, 0));
            }

        }catch(Exception e){
            // nothing is emitted
        }

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        final AppSettingFragment appSettingFragment = (AppSettingFragment) owner;
        final AppPreferences appPreferences = appSettingFragment.preferenceStore;
        // newValue must be a Boolean. A null value would throw when unboxed by the if below.
        Boolean value = (Boolean) newValue;
        // The choice is stored before any permission check, so it is saved even if the user later
        // denies permission.
        appPreferences.setAutoLocate(value);

        if(value){

            FragmentActivity activity1 = (FragmentActivity) activity;

            // The request is sent only when both permissions are missing. Holding just one is
            // enough to skip it.
            if (ContextCompat.checkSelfPermission(activity1, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity1, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String [] permissions =  { Manifest.permission.ACCESS_COARSE_LOCATION,  Manifest.permission.ACCESS_FINE_LOCATION };
                appSettingFragment.activityLauncher.launch(permissions);
            }

        }
        // Returning true lets the preference keep the new value.
        return true;
    }

}
