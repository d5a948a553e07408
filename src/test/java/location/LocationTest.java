/*
 * Plays the first-run path against Robolectric's location manager. GPS is switched on, a fix is
 * simulated, and the intro is reached by accepting both agreements. The permission request is then
 * granted both in the application and through the intro's result callback, and the intro's
 * location label is read after each settle. A second fix and a replayed language selection make
 * the intro locate again before OK stores the outcome.
 */
package location;

import static hko.my_world_weather.StartApp.nextStarted;
import static hko.my_world_weather.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import app.weather2.AppPreferences;

import hko.my_world_weather.DisclaimerAgreementActivity;
import hko.my_world_weather.IntroActivity;
import hko.my_world_weather.MainActivity;
import hko.my_world_weather.PrivacyAgreementActivity;
import hko.my_world_weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * First start near Paris: the intro asks for the location permission; once it is granted, the
 * device's last location (through the fused-location stand-in) picks the nearest city; later its
 * current location, now near Marseille, does, and that city becomes the auto-located city.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void introLocatesTheNearestCityOncePermissionIsGranted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Turns on location and the GPS provider so that the simulated fixes are reported.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.85);
        paris.setLongitude(2.30);
        // Stamped with the current time, like a fresh fix.
        paris.setTime(System.currentTimeMillis());
        // Becomes the manager's GPS location, which the intro can read once the permission is
        // allowed.
        shadowOf(locationManager).simulateLocation(paris);

        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(DisclaimerAgreementActivity.class, nextStarted()).setup().get().findViewById(R.id.button_accept).performClick();
        Robolectric.buildActivity(PrivacyAgreementActivity.class, nextStarted()).setup().get().findViewById(R.id.button_accept).performClick();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
        settle();

        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertNotNull(request);
        // Granting in the shadow application makes later permission checks pass; the result
        // callback alone does not change them.
        shadowOf(intro.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A new int array is all zeros, Android's PERMISSION_GRANTED, with one entry per requested
        // permission.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();

        // The nearest city to 48.85, 2.30.
        assertEquals("Paris", ((TextView) intro.findViewById(R.id.txt_selected_location)).getText().toString());

        // With the permission held, choosing the language again asks for the current location.
        Location marseille = new Location(LocationManager.GPS_PROVIDER);
        marseille.setLatitude(43.30);
        marseille.setLongitude(5.37);
        marseille.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(marseille);
        Spinner languages = (Spinner) intro.findViewById(R.id.lang_spinner);
        // Calls the listener directly with the current position, because setting the same
        // selection again would not fire it.
        languages.getOnItemSelectedListener().onItemSelected(languages, null, languages.getSelectedItemPosition(), 0);
        settle();
        assertEquals("Marseille", ((TextView) intro.findViewById(R.id.txt_selected_location)).getText().toString());
        intro.findViewById(R.id.button_ok).performClick();
        AppPreferences prefs = new AppPreferences(app);
        assertEquals(true, prefs.isAutoLocate());
        // OK stores auto-locate as on, with the id of the last located city.
        assertEquals("21", prefs.getAutoLocateCid());
    }
}
