/*
 * Runs the app settings screen. onCreatePreferences inflates R.xml.app_setting, onViewCreated
 * loads the shared view model and the language list, and each onResume calls bindPreferences. That
 * method fills list entries, selects stored values and attaches listeners. The language,
 * temperature and wind speed lists share SettingChangeListener with case ids 2, 0 and 1. The
 * widget background switch and the About entry share AppSettingClickListener, and follow-me goes
 * to LocationPermissionHandler. bindLanguagePref needs the languages field, which onViewCreated
 * sets; the fragment lifecycle runs it before onResume.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import callback.CallbackHolder;

import app.di.PreferenceBaseFragment;

import app.weather2.WeatherUtils;

import androidx.fragment.app.FragmentActivity;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.R;
import hko.vo.appconfig.Language;

import location.LocationPermissionHandler;

import java.util.Arrays;
import java.util.List;

/**
 * App settings screen. Titles and summaries are rebound on every onResume and again after a language
 * change.
 */
public final class AppSettingFragment extends PreferenceBaseFragment {
    public AppSettingViewModel viewModel;
    public List<Language> languages;

    /**
     * Registered in the constructor because androidx requires registerForActivityResult to be
     * called before the fragment is created. The results of this multiple-permission request go to
     * the CallbackHolder built with 2 and this fragment.
     */
    public final ActivityResultLauncher<String[]> activityLauncher;

    public AppSettingFragment() {
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        CallbackHolder callbackHolder = new CallbackHolder(2, this);
        activityLauncher = registerForActivityResult(contract, callbackHolder);
    }

    @Override
    public final void onResume() {
        super.onResume();
        bindPreferences();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so every fragment of that activity that asks gets the same
        // AppSettingViewModel. SettingChangeListener posts languageChanged on it.
        viewModel = new ViewModelProvider(requireActivity()).get(AppSettingViewModel.class);
        languages = WeatherUtils.loadLanguages(requireActivity());
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.app_setting);
    }

    public final void bindWindSpeedPref() {
        ListPreference listPreference = findPreference("pref_windspeed_unit");
        if (listPreference != null) {
            listPreference.setTitle(strings.getString("app_wind_unit_"));
            listPreference.setDialogTitle(strings.getString("app_wind_unit_"));
            listPreference.setEntries(WeatherUtils.speedUnits);
            listPreference.setEntryValues(WeatherUtils.speedUnits);
            // The stored unit defaults to "km/h" when unset. indexOf gives -1 when the stored
            // string is not in speedUnits; then no row is selected, but the summary still shows
            // the stored string.
            int unitIndex = Arrays.asList(WeatherUtils.speedUnits).indexOf(preferenceStore.prefs.getString("hko.my_world_weather.wind_speed_unit", "km/h"));
            if (unitIndex >= 0) {
                listPreference.setValueIndex(unitIndex);
            }
            listPreference.setSummary(preferenceStore.prefs.getString("hko.my_world_weather.wind_speed_unit", "km/h"));
            listPreference.setNegativeButtonText(strings.getString("general_cancel_"));
            listPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, 1));
        }
    }

    public final void bindLanguagePref() {
        // findLanguageById can return null. In that case the selection and summary below are
        // skipped, but the entries are still filled.
        Language language = WeatherUtils.findLanguageById(preferenceStore.getLanguage(), languages);
        String[] langFullNames = new String[languages.size()];
        String[] langId = new String[languages.size()];
        // The two arrays are filled in the order of languages, so index i names the same language
        // in entries, entryValues and languages. This lets languages.indexOf give the row to
        // select.
        for (int i = 0; i < languages.size(); i++) {
            Language lang = (Language) languages.get(i);
            langFullNames[i] = lang.getFullName();
            langId[i] = lang.getId();
        }

        ListPreference listPreference = findPreference("pref_lang");
        if (listPreference != null) {
            listPreference.setTitle(strings.getString("app_lang_"));
            listPreference.setDialogTitle(strings.getString("app_lang_"));
            listPreference.setEntries(langFullNames);
            listPreference.setEntryValues(langId);
            // indexOf compares with equals. A null language gives -1, unless the list itself holds
            // null, and then no row is selected.
            int langIndex = languages.indexOf(language);
            if (langIndex >= 0) {
                listPreference.setValueIndex(langIndex);
            }
            listPreference.setNegativeButtonText(strings.getString("general_cancel_"));
            if (language != null) {
                listPreference.setSummary(language.getFullName());
            }

            listPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, 2));
        }
    }

    public final void bindTemperaturePref() {
        ListPreference listPreference = findPreference("pref_temperature_unit");
        if (listPreference != null) {
            listPreference.setTitle(strings.getString("app_temperature_unit_"));
            listPreference.setDialogTitle(strings.getString("app_temperature_unit_"));
            listPreference.setEntries(WeatherUtils.temperatureUnits);
            listPreference.setEntryValues(WeatherUtils.temperatureUnits);
            listPreference.setValueIndex(Arrays.asList(WeatherUtils.temperatureUnits).indexOf(preferenceStore.getTempUnit()));
            listPreference.setSummary(preferenceStore.getTempUnit());
            listPreference.setNegativeButtonText(strings.getString("general_cancel_"));
            listPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, 0));
        }
    }

    public final void bindPreferences() {
        // The catch is empty, so an exception in any step skips every binding after it, with no
        // sign of it.
        try {
            FragmentActivity activity = getActivity();
            // Binding happens only when the host is a BaseDrawerActivity. refreshLayout runs
            // first, before any entry is touched.
            if (activity instanceof BaseDrawerActivity){
                BaseDrawerActivity mainActivity = (BaseDrawerActivity) activity;
                mainActivity.refreshLayout();

                // Preference: App Function
                Preference preference = findPreference("pref_app_function");
                if (preference != null) {
                    preference.setTitle(strings.getString("app_settings_"));
                }

                preference = findPreference("pref_others");
                if (preference != null) {
                    preference.setTitle(strings.getString("others_"));
                }

                // Preference: App Language
                bindLanguagePref();

                // Preference: App Follow Me
                SwitchPreferenceCompat switchPreferenceCompat = findPreference("pref_follow_me");
                if (switchPreferenceCompat != null) {
                    switchPreferenceCompat.setTitle(strings.getString("app_follow_me_"));
                    switchPreferenceCompat.setChecked(preferenceStore.isAutoLocate());
                    // The follow-me switch shows isAutoLocate, and its changes go to
                    // LocationPermissionHandler together with the host activity.
                    switchPreferenceCompat.setOnPreferenceChangeListener(new LocationPermissionHandler(this, mainActivity));
                }

                // Preference: App Temperature Unit
                bindTemperaturePref();

                // Preference: App Wind Speed Unit
                bindWindSpeedPref();

                // Preference: About
                Preference p1 = findPreference("pref_about");
                if (p1 != null) {
                    p1.setTitle(strings.getString("about_"));
                    p1.setOnPreferenceClickListener(new AppSettingClickListener(this, mainActivity));
                }

                // Preference: App Widget Background
                bindWidgetBgPref(mainActivity);
            }
        } catch (Exception ignore) {

        }
    }

    public final void bindWidgetBgPref(BaseDrawerActivity mainActivity) {
        SwitchPreferenceCompat switchPreferenceCompat = findPreference("pref_widget_bg");
        if (switchPreferenceCompat != null) {
            switchPreferenceCompat.setTitle(strings.getString("app_widget_transparent_bg_"));
            // An unset key reads as "widget.defaultBG", so the switch starts unchecked. Only the
            // exact value "widget.transparentBG" checks it.
            switchPreferenceCompat.setChecked("widget.transparentBG".equals(preferenceStore.prefs.getString("my_world_weather.widget_bg", "widget.defaultBG")));

            AppSettingClickListener appSettingClickListener = new AppSettingClickListener(this, mainActivity);
            switchPreferenceCompat.setOnPreferenceChangeListener(appSettingClickListener);
        }
    }
}
