/*
 * Gives IntroActivity its location and permission callbacks. Both accept branches store the
 * location on the activity and start a LoadWeatherTask, either with that location or with a fixed
 * fallback position; only the default branch also clears locationGranted. onActivityResult passes
 * the permission map on unchanged, together with a flag chosen by classId.
 */
package app.di;

import hko.my_world_weather.IntroActivity;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

import io.reactivex.rxjava3.functions.Consumer;
import location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

/**
 * classId selects behaviour. In accept, 2 accepts a null result. In onActivityResult, 0 passes false and any
 * other value passes true to onLocationPermissionResult.
 */
public final class IntroCallback implements ActivityResultCallback, Consumer {
    public final IntroActivity activity;
    public final int classId;

    public IntroCallback(IntroActivity activity, int classId) { this.classId = classId; this.activity = activity; }

    @Override
    public void accept(Object result)
    {
        IntroActivity activity = this.activity;
        int classId = this.classId;
        LocationResult locationResult = (LocationResult) result;
        switch (classId) {
            case 2: {
                LatLng location;
                // Case 2 treats a null result like a result with no location.
                if (locationResult != null) {
                    location = locationResult.getLocation();
                } else {
                    location = null;
                }
                // The location is stored before the task starts, null included, so the activity's
                // field matches what the lookup uses.
                activity.currentLocation = location;
                if (location != null) {
                    LatLng current = activity.currentLocation;
                    // Passes a new LatLng built from currentLocation's coordinates, not currentLocation
                    // itself.
                    new LoadWeatherTask(activity, new LatLng(current.latitude, current.longitude)).execute(new Void[0]);
                } else {
                    // no location available: use a fixed default position
                    new LoadWeatherTask(activity, new LatLng(46.2044, 6.1432)).execute(new Void[0]);
                }
                return;
            }
            default:
                // Unlike case 2, this branch clears locationGranted and reads the location
                // straight from the result.
                activity.locationGranted = false;
                // currentLocation is assigned and tested in one step, and that same object, not a
                // copy, goes to the task.
                if ((activity.currentLocation = locationResult.getLocation()) != null) {
                    new LoadWeatherTask(activity, activity.currentLocation).execute(new Void[0]);
                } else {
                    // The fallback position here is the same as in case 2.
                    new LoadWeatherTask(activity, new LatLng(46.2044, 6.1432)).execute(new Void[0]);
                }
                return;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        IntroActivity activity = this.activity;
        Map resultMap = (Map) result;
        switch (this.classId) {
            case 0: {
                activity.onLocationPermissionResult(resultMap, false);
                return;
            }
            default: {
                activity.onLocationPermissionResult(resultMap, true);
                return;
            }
        }
    }

}
