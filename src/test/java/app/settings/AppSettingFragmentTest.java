/*
 * Drives the settings screen in Robolectric. It builds SettingActivity and takes its
 * AppSettingFragment from the R.id.fragment container. It then changes preferences as the UI would
 * and reads the stored values back through an AppPreferences on the same activity. The single test
 * runs its steps in sequence, so later checks rest on earlier ones: the Fahrenheit unit chosen
 * first is still expected on the homepage rebuilt after the language switch.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.weather2.AppPreferences;

import hko.my_world_weather.HomepageActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.StartApp;
import hko.my_world_weather.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.SyncWork;

/** Settings: units, follow-me with its permission, widget background, and a language change that rebuilds the homepage with its weather. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingFragmentTest {

    /** What the list dialog does with the entry the user picks. */
    private static void choose(ListPreference preference, String value) {
        // callChangeListener runs any listener set on the preference and returns its verdict. Only
        // on true is the value written, so a vetoed choice leaves both the stored value and the
        // summary as they were.
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
    }

    @Test
    public void settingsAreShownChangedAndStored() throws Exception {
        SyncWork.init();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The cast fails the test at once if a fragment of another type sits in the container.
        AppSettingFragment fragment = (AppSettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppPreferences prefs = new AppPreferences(activity);

        ListPreference temperature = fragment.findPreference("pref_temperature_unit");
        assertEquals("Temperature unit", temperature.getTitle());
        choose(temperature, "℉");
        assertEquals("℉", prefs.getTempUnit());
        // The summary must follow the chosen entry, so whatever handles the change has to update
        // it as well as the stored value.
        assertEquals("℉", temperature.getSummary());
        choose((ListPreference) fragment.findPreference("pref_windspeed_unit"), "m/s");
        assertEquals("m/s", prefs.prefs.getString("hko.my_world_weather.wind_speed_unit", ""));
        // A unit change also raises the homepage refresh flag. HomepageTest shows that flag being
        // cleared once the homepage resumes and rebuilds.
        assertTrue(prefs.prefs.getBoolean("hko.my_world_weather.is_homepage_ui_refresh", false));

        // follow me: off, then on again without a location permission, which is asked for and refused
        SwitchPreferenceCompat followMe = fragment.findPreference("pref_follow_me");
        followMe.performClick();
        assertFalse(prefs.isAutoLocate());
        followMe.performClick();
        // With no location permission granted, switching follow-me back on must issue a request
        // whose first entry is the coarse location permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // Both results are denied, so the switch has to fall back to unchecked and the stored flag
        // has to stay false.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(prefs.isAutoLocate());
        assertFalse(followMe.isChecked());

        ((SwitchPreferenceCompat) fragment.findPreference("pref_widget_bg")).performClick();
        // The widget background switch writes its value under a key of its own, separate from the
        // preferences above.
        assertEquals("widget.transparentBG", prefs.prefs.getString("my_world_weather.widget_bg", ""));

        // Arabic: the screen turns right-to-left; leaving it restarts the homepage in the new language
        ListPreference language = fragment.findPreference("pref_lang");
        assertEquals(12, language.getEntries().length);
        choose(language, "ar");
        assertEquals("ar", prefs.getLanguage());
        // The new language takes effect through work posted to the main looper. Idling runs that
        // work, so the toolbar's layout direction can be checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.mToolbar.getLayoutDirection());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The intent queued by the back press is kept and reused below to build the homepage as
        // the system would start it.
        Intent homepage = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), homepage.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // StartApp.returningUser seeds a returning user with bookmark "10" before the homepage is
        // built from that intent, so page 0 exists to be read.
        StartApp.returningUser("10");
        HomepageActivity restarted = Robolectric.buildActivity(HomepageActivity.class, homepage).setup().get();
        StartApp.settle();
        TextView present = restarted.pagerAdapter.getPageAt(0).pageView.findViewById(R.id.txt_present_temperature);
        assertTrue(present.getText().toString().matches("-?\\d+\u2109"));
    }
}
