package app.settings;

import androidx.preference.Preference;

import app.di.PreferenceBaseFragment;

import ui.FragmentActivityBase;

import common.Retry;

import hko.my_world_weather.R;

/**
 * About screen. Titles come from localized strings, and each clickable entry gets an
 * AboutClickListener whose caseId selects what opens.
 */
public final class AboutFragment extends PreferenceBaseFragment {
    @Override
    public final void L() {
        this.N = true;
        // All entries are bound inside one try, so an exception in any entry leaves every later
        // entry without a title or listener.
        try {
            FragmentActivityBase activity = m();
            // With no activity nothing is bound. Each lookup is null-checked, so a key missing
            // from R.xml.about_setting is just skipped.
            if (activity != null) {
                Preference wwisPref = b0("pref_wwis");
                if (wwisPref != null) {
                    wwisPref.w(this.preferenceHelper.getString("wwis_"));
                }
                Preference myWorldWeatherPref = b0("pref_myworldweather");
                if (myWorldWeatherPref != null) {
                    myWorldWeatherPref.w(this.preferenceHelper.getString("myworldweather_"));
                }
                Preference wwisWebsitePref = b0("pref_wwis_website");
                if (wwisWebsitePref != null) {
                    wwisWebsitePref.w(this.preferenceHelper.getString("wwis_website_"));
                    // The website entry gets a Retry listener rather than an AboutClickListener.
                    wwisWebsitePref.o = new Retry(this);
                }
                Preference aboutWwisPref = b0("pref_about_wwis");
                if (aboutWwisPref != null) {
                    aboutWwisPref.w(this.preferenceHelper.getString("about_wwis_"));
                    // AboutClickListener has no case 11, so this entry reaches its default branch,
                    // the WWIS about text.
                    aboutWwisPref.o = new AboutClickListener(this, activity, 11);
                }
                Preference aboutMwwPref = b0("pref_about_mww");
                if (aboutMwwPref != null) {
                    aboutMwwPref.w(this.preferenceHelper.getString("about_mww_"));
                    aboutMwwPref.o = new AboutClickListener(this, activity, 1);
                }
                Preference membersPref = b0("pref_parti_members");
                if (membersPref != null) {
                    membersPref.w(this.preferenceHelper.getString("participating_members_"));
                    // Case 6 opens the participating members link through ACTION_VIEW, outside the
                    // app.
                    membersPref.o = new AboutClickListener(this, activity, 6);
                }
                Preference wmoPref = b0("pref_wmo");
                if (wmoPref != null) {
                    wmoPref.w(this.preferenceHelper.getString("about_wmo_"));
                    wmoPref.o = new AboutClickListener(this, activity, 3);
                }
                Preference langDevPref = b0("pref_lang_dev");
                if (langDevPref != null) {
                    langDevPref.w(this.preferenceHelper.getString("about_lang_dev_"));
                    langDevPref.o = new AboutClickListener(this, activity, 7);
                }
                Preference versionPref = b0("pref_version");
                if (versionPref != null) {
                    // version_ is a format string that receives the version. If formatting throws,
                    // the bare version is shown instead.
                    try {
                        versionPref.w(String.format(this.preferenceHelper.getString("version_"), "2.0.7"));
                    } catch (Exception e) {
                        versionPref.w("2.0.7");
                    }
                    versionPref.o = new AboutClickListener(this, activity, 4);
                }
                Preference disclaimerPref = b0("pref_disclaimer");
                if (disclaimerPref != null) {
                    disclaimerPref.w(this.preferenceHelper.getString("disclaimer_"));
                    disclaimerPref.o = new AboutClickListener(this, activity, 9);
                }
                Preference privacyPref = b0("pref_privacy");
                if (privacyPref != null) {
                    privacyPref.w(this.preferenceHelper.getString("privacy_policy_"));
                    privacyPref.o = new AboutClickListener(this, activity, 0);
                }
                Preference accessibilityPref = b0("pref_accessibility");
                if (accessibilityPref != null) {
                    accessibilityPref.w(this.preferenceHelper.getString("accessibility_statement_"));
                    accessibilityPref.o = new AboutClickListener(this, activity, 2);
                }
                Preference contactPref = b0("pref_contact");
                if (contactPref != null) {
                    contactPref.w(this.preferenceHelper.getString("contact_us_"));
                    contactPref.o = new AboutClickListener(this, activity, 8);
                }
                Preference noteToUserPref = b0("pref_note_to_user");
                if (noteToUserPref != null) {
                    noteToUserPref.w(this.preferenceHelper.getString("note_to_user_"));
                    noteToUserPref.o = new AboutClickListener(this, activity, 10);
                }
                Preference iconLegendPref = b0("pref_wxicon_legend");
                if (iconLegendPref != null) {
                    iconLegendPref.w(this.preferenceHelper.getString("weather_icons_"));
                    iconLegendPref.o = new AboutClickListener(this, activity, 5);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The keys looked up in L must match those in R.xml.about_setting.
     */
    @Override
    public final void createPreferences() {
        a0(R.xml.about_setting);
    }
}
