/*
 * Saves the value picked in one of AppSettingFragment's lists, and caseId chooses the target: 0 is
 * the temperature unit, 1 the wind speed unit, and any other value the language. Each branch first
 * sets "is_homepage_ui_refresh" to true, then writes the new value, which arrives as the String
 * entry value; a non-String would throw ClassCastException. It returns true so the list keeps the
 * selection.
 */
package app.settings;

import androidx.preference.Preference;

import app.di.PreferenceBaseFragment;

public final class SettingChangeListener implements Preference.OnPreferenceChangeListener {
    public final int caseId;
    public final AppSettingFragment fragment;

    public SettingChangeListener(AppSettingFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override // Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (caseId) {
            case 0:
                PreferenceBaseFragment preferenceBaseFragment = this.fragment;
                preferenceBaseFragment.preferenceStore.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
                preferenceBaseFragment.preferenceStore.putString("hko.my_world_weather.temp_unit", (String) obj);
                // The summary is read back from the store rather than taken from obj, so it shows
                // what getTempUnit returns after the write.
                preference.setSummary(preferenceBaseFragment.preferenceStore.getTempUnit());
                return true;
            case 1:
                PreferenceBaseFragment preferenceBaseFragment2 = this.fragment;
                preferenceBaseFragment2.preferenceStore.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
                preferenceBaseFragment2.preferenceStore.putString("hko.my_world_weather.wind_speed_unit", (String) obj);
                // Read back with the same "km/h" default that AppSettingFragment uses when it
                // binds this list.
                preference.setSummary(preferenceBaseFragment2.preferenceStore.prefs.getString("hko.my_world_weather.wind_speed_unit", "km/h"));
                return true;
            default:
                AppSettingFragment settingFragment = this.fragment;
                settingFragment.preferenceStore.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
                settingFragment.preferenceStore.putString("hko.my_world_weather.language", (String) obj);
                // After a language change all entries are rebound so titles follow the new
                // language, then TRUE is posted to the view model's languageChanged.
                settingFragment.bindPreferences();
                settingFragment.viewModel.languageChanged.setValue(Boolean.TRUE);
                return true;
        }
    }
}
