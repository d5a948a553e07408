/*
 * Shows a list of language-development entries from the about_lang_dev XML and, on each resume,
 * attaches a click listener to every language entry. Each one-line setup method passes a language
 * code to setupLangDevLayout, which binds the preference keyed pref_ plus that code. A click opens
 * AboutBaseActivity with two extras, a text path under about/ and a logo id, both built from the
 * code by CacheKeyBuilder.
 */
package hko.my_world_weather.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import common.LocalResourceReader;
import common.ObjectsCompat;

import hko.my_world_weather.AboutBaseActivity;
import hko.my_world_weather.BasePreferenceFragmentCompat;
import hko.my_world_weather.R;

import unnamed.CacheKeyBuilder;

public class SettingLangDevFragment extends BasePreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.about_lang_dev);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupUI();
    }

    public void setupAR(Activity activity) {
        setupLangDevLayout(activity, "ar");
    }

    public void setupDE(Activity activity) {
        setupLangDevLayout(activity, "de");
    }

    public void setupEN(Activity activity) {
        setupLangDevLayout(activity, "en");
    }

    public void setupES(Activity activity) {
        setupLangDevLayout(activity, "es");
    }

    public void setupFR(Activity activity) {
        setupLangDevLayout(activity, "fr");
    }

    public void setupIT(Activity activity) {
        setupLangDevLayout(activity, "it");
    }

    public void setupKR(Activity activity) {
        setupLangDevLayout(activity, "kr");
    }

    /**
     * langCode selects the preference key and also feeds both extras; for the code de, the key is
     * pref_de. The preference must exist in the XML, or requireNonNull throws; setupUI catches
     * that and skips the languages after it.
     */
    public void setupLangDevLayout(final Activity activity, final String langCode) {
        ((Preference) ObjectsCompat.requireNonNull(findPreference("pref_"+langCode))).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(activity, AboutBaseActivity.class);
                Bundle bundle = new Bundle();
                String k = CacheKeyBuilder.buildKey(CacheKeyBuilder.startKey("lang_dev_"), langCode, ".txt");
                String k2 = CacheKeyBuilder.buildKey(new StringBuilder(), langCode, "_banner");
                bundle.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/"+k);
                bundle.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_logo_id", k2);
                i.putExtras(bundle);
                startActivity(i);
                return true;
            }
        });
    }

    public void setupPO(Activity activity) {
        // This method binds the code pl, so its preference key is pref_pl.
        setupLangDevLayout(activity, "pl");
    }

    public void setupPT(Activity activity) {
        setupLangDevLayout(activity, "pt");
    }

    public void setupRU(Activity activity) {
        setupLangDevLayout(activity, "ru");
    }

    public void setupUI() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Preference titlePref = ObjectsCompat.requireNonNull(findPreference("pref_lang_dev"));
                // The section title comes from the about_lang_dev_en resource, whatever language
                // is set.
                titlePref.setTitle(LocalResourceReader.getResString(activity, "about_lang_dev_en"));

                // This order only sets the order of binding; the display order comes from the XML.
                setupAR(activity);
                setupZH(activity);
                setupEN(activity);
                setupFR(activity);
                setupDE(activity);
                setupIT(activity);
                setupKR(activity);
                setupPO(activity);
                setupPT(activity);
                setupES(activity);
                setupRU(activity);
            }
        } catch (Exception e) {
        }
    }

    public void setupZH(Activity activity) {
        setupLangDevLayout(activity, "zh");
    }
}
