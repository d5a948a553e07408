/*
 * Robolectric test of the language contributors screen. It clicks the preference of each of eleven
 * language codes and checks that every click starts the contributors page with that code and with
 * English as the display language. It then launches that page directly for French and checks its
 * asset text, logo and title.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import config.AssetConfigUtils;

import hko.my_world_weather.AboutLangDevActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.settings.SettingLangDevActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Language developers: each language of the list opens that language's page. */
@RunWith(RobolectricTestRunner.class)
public class AboutLangDevFragmentTest {

    @Test
    public void eachLanguageOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        SettingLangDevActivity activity = Robolectric.buildActivity(SettingLangDevActivity.class).setup().get();
        AboutLangDevFragment fragment = (AboutLangDevFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertEquals("Language contributors", fragment.findPreference("pref_lang_dev").getTitle());

        // Each code must match a preference key of the form pref_ plus the code. A missing key
        // makes findPreference return null and the click throw.
        for (String lang : new String[]{"ar", "zh", "en", "fr", "de", "it", "kr", "pl", "pt", "es", "ru"}) {
            fragment.findPreference("pref_" + lang).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(AboutLangDevActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(lang, page.getStringExtra("param_lang"));
            // The display language stays English for every code, since it follows the language the
            // test runs in, not the language clicked.
            assertEquals("en", page.getStringExtra("param_display_lang"));
        }

        // This page is built from a hand-made intent rather than a captured one, so the page is
        // checked on its own.
        AboutLangDevActivity page = Robolectric.buildActivity(AboutLangDevActivity.class,
                new Intent(app, AboutLangDevActivity.class).putExtra("param_lang", "fr").putExtra("param_display_lang", "en")).setup().get();
        // The asset path comes from param_lang: "fr" gives about/lang_dev_fr.txt, and that file's
        // text must be what the page shows.
        assertEquals("about/lang_dev_fr.txt", page.aboutConfig);
        assertEquals(AssetConfigUtils.readAssetText(app, "about/lang_dev_fr.txt"),
                ((TextView) page.findViewById(R.id.txt_top_desc)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_top_logo).getVisibility());
        assertEquals("Language contributors", page.mToolbar.getTitle());
    }
}
