/*
 * Builds the About settings screen from R.xml.about_setting. On every resume it gives each entry a
 * title from strings and attaches its click handler. Most entries get an AboutClickListener
 * carrying this fragment, the host activity and a fixed case id that selects the action.
 * pref_wwis_website gets a Retry instead. pref_wwis and pref_myworldweather receive a title only.
 * Because binding runs on every onResume, listeners set earlier are replaced by new instances each
 * time.
 */
package app.settings;

import android.os.Bundle;

import androidx.preference.Preference;

import app.di.PreferenceBaseFragment;

import androidx.fragment.app.FragmentActivity;

import common.Retry;

import hko.my_world_weather.R;

public final class AboutFragment extends PreferenceBaseFragment {
    @Override
    public final void onResume() {
        super.onResume();
        // All the binding sits in one try with an empty catch. An exception at any entry stops the
        // entries after it from being bound, with no sign of it.
        try {
            FragmentActivity activity = getActivity();
            // getActivity returns null while the fragment is not attached; then nothing is bound
            // on this resume.
            if (activity != null) {
                Preference wwisPref = findPreference("pref_wwis");
                // Each lookup is null-checked, so a key missing from the XML is skipped and the
                // rest still bind.
                if (wwisPref != null) {
                    wwisPref.setTitle(this.strings.getString("wwis_"));
                }
                Preference myWorldWeatherPref = findPreference("pref_myworldweather");
                if (myWorldWeatherPref != null) {
                    myWorldWeatherPref.setTitle(this.strings.getString("myworldweather_"));
                }
                Preference wwisWebsitePref = findPreference("pref_wwis_website");
                if (wwisWebsitePref != null) {
                    wwisWebsitePref.setTitle(this.strings.getString("wwis_website_"));
                    // This entry gets Retry(this) instead of an AboutClickListener.
                    wwisWebsitePref.setOnPreferenceClickListener(new Retry(this));
                }
                Preference aboutWwisPref = findPreference("pref_about_wwis");
                if (aboutWwisPref != null) {
                    aboutWwisPref.setTitle(this.strings.getString("about_wwis_"));
                    // 11 matches no numbered case in AboutClickListener and reaches its default
                    // branch, which opens about_wwis_<lang>.txt.
                    aboutWwisPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 11));
                }
                Preference aboutMwwPref = findPreference("pref_about_mww");
                if (aboutMwwPref != null) {
                    aboutMwwPref.setTitle(this.strings.getString("about_mww_"));
                    aboutMwwPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 1));
                }
                Preference membersPref = findPreference("pref_parti_members");
                if (membersPref != null) {
                    membersPref.setTitle(this.strings.getString("participating_members_"));
                    membersPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 6));
                }
                Preference wmoPref = findPreference("pref_wmo");
                if (wmoPref != null) {
                    wmoPref.setTitle(this.strings.getString("about_wmo_"));
                    wmoPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 3));
                }
                Preference langDevPref = findPreference("pref_lang_dev");
                if (langDevPref != null) {
                    langDevPref.setTitle(this.strings.getString("about_lang_dev_"));
                    langDevPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 7));
                }
                Preference versionPref = findPreference("pref_version");
                if (versionPref != null) {
                    // The "version_" string is used as a format pattern with the version literal
                    // as its argument. If String.format throws, for example on a malformed
                    // pattern, the title falls back to the bare literal.
                    try {
                        versionPref.setTitle(String.format(this.strings.getString("version_"), "2.0.7"));
                    } catch (Exception e) {
                        versionPref.setTitle("2.0.7");
                    }
                    versionPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 4));
                }
                Preference disclaimerPref = findPreference("pref_disclaimer");
                if (disclaimerPref != null) {
                    disclaimerPref.setTitle(this.strings.getString("disclaimer_"));
                    disclaimerPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 9));
                }
                Preference privacyPref = findPreference("pref_privacy");
                if (privacyPref != null) {
                    privacyPref.setTitle(this.strings.getString("privacy_policy_"));
                    privacyPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 0));
                }
                Preference accessibilityPref = findPreference("pref_accessibility");
                if (accessibilityPref != null) {
                    accessibilityPref.setTitle(this.strings.getString("accessibility_statement_"));
                    accessibilityPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 2));
                }
                Preference contactPref = findPreference("pref_contact");
                if (contactPref != null) {
                    contactPref.setTitle(this.strings.getString("contact_us_"));
                    contactPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 8));
                }
                Preference noteToUserPref = findPreference("pref_note_to_user");
                if (noteToUserPref != null) {
                    noteToUserPref.setTitle(this.strings.getString("note_to_user_"));
                    noteToUserPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 10));
                }
                Preference iconLegendPref = findPreference("pref_wxicon_legend");
                if (iconLegendPref != null) {
                    iconLegendPref.setTitle(this.strings.getString("weather_icons_"));
                    iconLegendPref.setOnPreferenceClickListener(new AboutClickListener(this, activity, 5));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The keys looked up in onResume must match those in R.xml.about_setting.
     */
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.about_setting);
    }
}
