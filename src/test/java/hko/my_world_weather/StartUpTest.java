/*
 * Drives the first-run screens through Robolectric, building one activity at a time and reading
 * the intent it started with nextStarted, which hands out each queued intent once. Each assertion
 * therefore depends on reading those intents in the order they were started. One AppPreferences on
 * the test application reads and writes the stored answers, so a value a screen saves is seen by
 * the next assertion and by the next MainActivity start. The route helper also checks that
 * MainActivity closes itself after choosing where to go.
 */
package hko.my_world_weather;

import static hko.my_world_weather.StartApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.work.WorkManager;

import app.weather2.AppPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * First run: MainActivity's routing and its one-time download, the disclaimer and privacy screens'
 * answers, and the intro's choices with locating refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * Bound to the test's application, which Robolectric creates anew for every test, so each test
     * starts with no stored answers and MainActivity first sends the user to the disclaimer.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void mainRoutesByWhatWasAgreedAndEnqueuesTheDownloadOnce() throws Exception {
        assertEquals(DisclaimerAgreementActivity.class.getName(), route());
        prefs.putBoolean("hko.my_world_weather.is_disclaimer_agree", true);
        prefs.putBoolean("hko.my_world_weather.is_pravicy_agree", true);
        assertEquals(IntroActivity.class.getName(), route());
        prefs.putBoolean("hko.my_world_weather.is_intro_needed", false);
        assertEquals(HomepageActivity.class.getName(), route());
        // MainActivity has started three times above, yet the unique work named BG_DOWNLOADER_ONCE
        // holds a single entry, so starting again does not queue a second download.
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("BG_DOWNLOADER_ONCE").get().size());
    }

    @Test
    public void agreementsAreStoredOnAcceptAndDeclineLeaves() throws Exception {
        Activity disclaimer = Robolectric.buildActivity(DisclaimerAgreementActivity.class).setup().get();
        disclaimer.findViewById(R.id.button_decline).performClick();
        assertTrue(disclaimer.isFinishing());
        // Declining starts no screen, which also leaves the started-intent queue empty, so the
        // next check sees only what accept starts.
        assertNull(nextStarted());
        disclaimer = Robolectric.buildActivity(DisclaimerAgreementActivity.class).setup().get();
        disclaimer.findViewById(R.id.button_accept).performClick();
        // Read straight from the underlying preferences with false as the default, so a missing
        // key fails the check.
        assertTrue(prefs.prefs.getBoolean("hko.my_world_weather.is_disclaimer_agree", false));
        assertEquals(PrivacyAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity privacy = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        privacy.findViewById(R.id.button_decline).performClick();
        assertTrue(privacy.isFinishing());
        // Declining must leave the privacy answer unset.
        assertFalse(prefs.prefs.getBoolean("hko.my_world_weather.is_pravicy_agree", false));
        assertNull(nextStarted());
        Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get().findViewById(R.id.button_accept).performClick();
        assertTrue(prefs.prefs.getBoolean("hko.my_world_weather.is_pravicy_agree", false));
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        // once agreed, the privacy screen moves on by itself
        privacy = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        assertTrue(privacy.isFinishing());
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void introStoresTheChoicesFallsBackWhenLocatingIsRefusedAndIsShownOnce() throws Exception {
        prefs.putBoolean("hko.my_world_weather.is_disclaimer_agree", true);
        prefs.putBoolean("hko.my_world_weather.is_pravicy_agree", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
        StartApp.settle();
        ((Spinner) intro.findViewById(R.id.lang_spinner)).setSelection(4); // fr
        ((Spinner) intro.findViewById(R.id.temp_unit_spinner)).setSelection(1);
        // Lets the spinners' selection listeners run before the stored language and unit are read;
        // position 1 of the unit spinner gives degrees Fahrenheit.
        StartApp.settle();
        assertEquals("fr", prefs.getLanguage());
        assertEquals("\u2109", prefs.getTempUnit());
        ListView menu = (ListView) intro.findViewById(R.id.left_drawer_listview);
        // The drawer's first entry is now in French, so changing the language also redraws the
        // menu text.
        assertEquals("Météo", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.text_menu_item_name)).getText().toString());

        ShadowActivity.PermissionsRequest ask = shadowOf(intro).getLastRequestedPermission();
        // Both permissions are answered with -1, Android's PERMISSION_DENIED, as a refusing user
        // would answer; the array of two assumes two permissions were asked.
        intro.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {-1, -1});
        assertEquals("London", ((TextView) intro.findViewById(R.id.txt_selected_location)).getText().toString());
        // The fallback city becomes the only bookmark, stored by its id 193.
        assertEquals(Arrays.asList("193"), prefs.getBookmarkCities());

        intro.findViewById(R.id.button_ok).performClick();
        assertEquals(HomepageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Pressing OK also stores the fallback city as the auto-located city.
        assertEquals("193", prefs.getAutoLocateCid());
        // With the intro finished, MainActivity now goes straight to the homepage.
        assertEquals(HomepageActivity.class.getName(), route());
    }

    /** Starts the app as its launcher icon does; the screen MainActivity opens, and it is gone. */
    private static String route() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity only routes, so it must already be finishing after setup, whichever screen
        // it picked.
        assertTrue(main.isFinishing());
        return nextStarted().getComponent().getClassName();
    }
}
