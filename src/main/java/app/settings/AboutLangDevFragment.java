/*
 * Shows the language-development list from R.xml.about_lang_dev. On each resume it sets the
 * heading and wires one click listener per language code. The heading comes from asset config key
 * "about_lang_dev_en" whatever language is chosen. bindLangPref looks up the entry keyed "pref_"
 * plus the code, so "kr" maps to "pref_kr". Codes with no entry are skipped, and each listener
 * gets this fragment, the activity and its code. As in the other screens, an exception ends
 * binding silently.
 */
package app.settings;

import android.os.Bundle;

import androidx.preference.Preference;

import app.di.PreferenceBaseFragment;

import config.AssetConfigUtils;

import androidx.fragment.app.FragmentActivity;

import hko.my_world_weather.R;

import location.AboutLangDevLauncher;

public final class AboutLangDevFragment extends PreferenceBaseFragment {
    @Override
    public final void onResume() {
        super.onResume();
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Preference preference = findPreference("pref_lang_dev");
                if (preference != null) {
                    preference.setTitle(AssetConfigUtils.getConfigString(activity, "about_lang_dev_en"));
                }
                bindLangPref(activity, "ar");
                bindLangPref(activity, "zh");
                bindLangPref(activity, "en");
                bindLangPref(activity, "fr");
                bindLangPref(activity, "de");
                bindLangPref(activity, "it");
                bindLangPref(activity, "kr");
                bindLangPref(activity, "pl");
                bindLangPref(activity, "pt");
                bindLangPref(activity, "es");
                bindLangPref(activity, "ru");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.about_lang_dev);
    }

    public final void bindLangPref(FragmentActivity activity, String lang) {
        Preference preference = findPreference("pref_" + lang);
        if (preference != null) {
            preference.setOnPreferenceClickListener(new AboutLangDevLauncher(this, activity, lang));
        }
    }
}
