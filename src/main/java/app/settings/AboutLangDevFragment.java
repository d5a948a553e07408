package app.settings;

import androidx.preference.Preference;

import app.di.PreferenceBaseFragment;

import config.AssetConfigUtils;

import ui.FragmentActivityBase;

import hko.my_world_weather.R;

import location.AboutLangDevLauncher;

/**
 * Lists language contributors, one entry per language code, each with its own launcher.
 */
public final class AboutLangDevFragment extends PreferenceBaseFragment {
    @Override
    public final void L() {
        this.N = true;
        try {
            FragmentActivityBase activity = m();
            if (activity != null) {
                Preference preference = b0("pref_lang_dev");
                if (preference != null) {
                    // The heading always uses the English resource, whatever the app language.
                    preference.w(AssetConfigUtils.getConfigString(activity, "about_lang_dev_en"));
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
    public final void createPreferences() {
        a0(R.xml.about_lang_dev);
    }

    public final void bindLangPref(FragmentActivityBase activity, String lang) {
        // Keys follow "pref_" plus the code, e.g. "pref_kr". A key missing from the XML is
        // skipped.
        Preference preference = b0("pref_" + lang);
        if (preference != null) {
            preference.o = new AboutLangDevLauncher(this, activity, lang);
        }
    }
}
