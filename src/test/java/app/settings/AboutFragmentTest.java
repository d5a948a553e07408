/*
 * Robolectric test that opens the About settings screen, clicks each preference of its fragment
 * and checks the intent the click starts, as recorded by the application's shadow. Each intent is
 * taken with getNextStartedActivity before the next click, so the intents are checked one at a
 * time in order. Text pages are also launched from the captured intent, so the text they show can
 * be compared with the asset files.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.Preference;

import config.AssetConfigUtils;

import hko.my_world_weather.AboutBaseActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.WebViewActivity;
import hko.my_world_weather.settings.AboutNoteToUserActivity;
import hko.my_world_weather.settings.SettingAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About: the text pages show their asset text; privacy, members and contact hand over to a web view, a browser, a mail app. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void aboutEntriesOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs the activity through create, start and resume, so the fragment exists in
        // R.id.fragment.
        SettingAboutActivity activity = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        AboutFragment fragment = (AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);

        Preference version = fragment.findPreference("pref_version");
        // The English texts and the _en asset names below rely on the language being English in
        // the test environment.
        assertEquals("Version 2.0.7", version.getTitle());
        version.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("about/version_en.txt", page.getStringExtra(AboutBaseActivity.STARTUP_STRING_PATH));
        // Launching the page from the captured intent checks that the path extra is what decides
        // the text shown.
        AboutBaseActivity about = Robolectric.buildActivity(AboutBaseActivity.class, page).setup().get();
        assertEquals(AssetConfigUtils.readAssetText(app, "about/version_en.txt"),
                ((TextView) about.findViewById(R.id.txt_top_desc)).getText().toString());

        fragment.findPreference("pref_note_to_user").performClick();
        page = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutNoteToUserActivity.class.getName(), page.getComponent().getClassName());
        String note = ((TextView) Robolectric.buildActivity(AboutNoteToUserActivity.class, page).setup().get()
                .findViewById(R.id.txt_top_desc)).getText().toString();
        // The note page shows the asset text with a closing sentence added after it, so it is
        // checked by prefix and suffix rather than by equality.
        assertTrue(note.startsWith(AssetConfigUtils.readAssetText(app, "about/notestouser_en.txt")));
        assertTrue(note.endsWith("Sunrise and sunset times are a beta service, for reference only."));

        fragment.findPreference("pref_privacy").performClick();
        page = shadowOf(app).getNextStartedActivity();
        // Privacy opens inside the app's web view, with the address passed in an extra.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:8443/privacy?lang=en", page.getStringExtra("webview.generic.input_url.key"));

        fragment.findPreference("pref_parti_members").performClick();
        page = shadowOf(app).getNextStartedActivity();
        // Members instead hands the address to another app through ACTION_VIEW, with the address
        // as the intent data.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://localhost:8443/members?lang=en", page.getDataString());

        fragment.findPreference("pref_contact").performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
        // mail intent is read from there.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
