/*
 * Builds the app's settings screen from the app_setting preference XML and binds each entry to
 * stored values read and written through prefControl. onAttach loads the language list, and
 * onActivityCreated fetches a SettingViewModel scoped to the activity. onResume then runs setupUI,
 * which relabels the section headers and calls one setup method per preference. Each setup method
 * sets the labels, the current value and a change listener that writes the new choice back.
 * Choosing a new language re-runs setupUI so every label switches language, and sets a flag in the
 * shared view model; a denied location request turns the follow-me switch back off.
 */
package hko.my_world_weather.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import common.AppConfig;
import common.CommonLogic;
import common.ObjectsCompat;
import common.analytics.firebase.FirebaseAnalyticsHelper;

import hko.my_world_weather.BasePreferenceFragmentCompat;
import hko.my_world_weather.BaseToolBarActivity;
import hko.my_world_weather.R;

import java.util.Arrays;
import java.util.List;

import vo.appconfig.Language;

public class SettingFragment extends BasePreferenceFragmentCompat {

    /**
     * Scoped to the host activity rather than to this fragment, so the activity and other
     * fragments see the same language-changed flag.
     */
    public SettingViewModel settingViewModel;
    /**
     * Request code passed to requestPermissions in setupFollowMe and matched again in
     * onRequestPermissionsResult.
     */
    public static final Integer REQUEST_LOCATION_PERMISSION = 34567;
    /**
     * Filled in onAttach, which runs before onResume, so setupLanguage can rely on it when setupUI
     * runs.
     */
    public List<Language> languageList;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            settingViewModel = new ViewModelProvider(activity).get(SettingViewModel.class);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        languageList = AppConfig.getLanguageList(context);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.app_setting);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty result array is treated like a denial. setupFollowMe has already saved true
            // before asking, so the stored auto-locate flag is cleared and the switch is unchecked
            // to match.
            if (grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                prefControl.setAutoLocate(false);

                SwitchPreferenceCompat fm = ObjectsCompat.requireNonNull((SwitchPreferenceCompat) findPreference("pref_follow_me"));
                fm.setChecked(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume so that labels and values reflect any preference changed
        // elsewhere, such as the language.
        setupUI();
    }

    public void setWindSpeedUnit(final BaseToolBarActivity activity) {
        ListPreference windSpeedUnit = ObjectsCompat.requireNonNull((ListPreference) findPreference("pref_windspeed_unit"));
        windSpeedUnit.setTitle(localResourceReader.getLangString("app_wind_unit_"));
        windSpeedUnit.setDialogTitle(localResourceReader.getLangString("app_wind_unit_"));
        windSpeedUnit.setEntries(CommonLogic.WIND_SPEED_INIT_ARRAY);
        windSpeedUnit.setEntryValues(CommonLogic.WIND_SPEED_INIT_ARRAY);
        // The stored unit string is looked up in the same array used for the entries, so the
        // selected row matches what is saved.
        windSpeedUnit.setValueIndex(Arrays.asList(CommonLogic.WIND_SPEED_INIT_ARRAY).indexOf(prefControl.getWindSpeedUnit()));
        windSpeedUnit.setSummary(prefControl.getWindSpeedUnit());
        windSpeedUnit.setNegativeButtonText(localResourceReader.getLangString("general_cancel_"));
        // Set on every setup pass, not only when a value changes, so opening settings by itself
        // marks the homepage for a refresh.
        prefControl.setIsHomepageUiRefresh(true);

        windSpeedUnit.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The summary is read back from prefControl so it shows what was saved; returning
                // true lets the ListPreference accept the new value.
                prefControl.setWindSpeedSpeedUnit((String) newValue);
                preference.setSummary(prefControl.getWindSpeedUnit());

                return true;
            }
        });
    }

    public void setupAbout(final BaseToolBarActivity activity) {
        Preference pref = ObjectsCompat.requireNonNull(findPreference("pref_about"));
        pref.setTitle(localResourceReader.getLangString("about_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingFragment.this.startActivity(new Intent(activity, SettingAboutActivity.class));
                return true;
            }
        });
    }

    public void setupFollowMe(final BaseToolBarActivity activity) {
        SwitchPreferenceCompat fm = ObjectsCompat.requireNonNull((SwitchPreferenceCompat) findPreference("pref_follow_me"));
        fm.setTitle(localResourceReader.getLangString("app_follow_me_"));
        fm.setChecked(prefControl.isAutoLocate());
        fm.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The switch state is saved before any permission check; if the request is then
                // denied, onRequestPermissionsResult reverts it.
                prefControl.setAutoLocate((Boolean) newValue);

                if ((Boolean) newValue) {
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Uses the fragment's requestPermissions so the result is delivered to
                        // this fragment's onRequestPermissionsResult.
                        requestPermissions(new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                                REQUEST_LOCATION_PERMISSION);
                    }
                }
                return true;
            }
        });
    }

    public void setupGAOptOut(final BaseToolBarActivity activity) {
        final FirebaseAnalyticsHelper analyticsHelper = FirebaseAnalyticsHelper.getInstance(activity, prefControl);
        SwitchPreferenceCompat gaOpOut = ObjectsCompat.requireNonNull((SwitchPreferenceCompat) findPreference("pref_ga_optout"));
        gaOpOut.setTitle(localResourceReader.getLangString("app_ga_"));
        gaOpOut.setSummary(localResourceReader.getLangString("app_ga_desc_"));
        gaOpOut.setChecked(prefControl.isAnalyticsEnabled());

        gaOpOut.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean enabled = (Boolean) newValue;
                prefControl.setAnalyticsEnabled(enabled);
                // Enabling before the log call and disabling after it means logAnalyticsEnabled
                // runs while the helper is enabled, whichever way the switch moved.
                if (enabled) {
                    analyticsHelper.setEnabled(true);
                }
                analyticsHelper.logAnalyticsEnabled(enabled);
                if (!enabled) {
                    analyticsHelper.setEnabled(false);
                }

                return true;
            }
        });
    }

    public void setupLanguage(final BaseToolBarActivity activity) {

        String lang = prefControl.getLanguage();
        Language language = AppConfig.getLanguage(languageList, lang);
        // Parallel arrays: row i shows the full name of language i and stores its id, which is the
        // value the change listener receives and saves.
        String[] entries = new String[languageList.size()];
        String[] entryValues = new String[languageList.size()];

        for (int i = 0; i < languageList.size(); i += 1) {
            Language l = languageList.get(i);
            entries[i] = l.getFullName();
            entryValues[i] = l.getId();
        }
        ListPreference listPref = ObjectsCompat.requireNonNull((ListPreference) findPreference("pref_lang"));
        listPref.setTitle(localResourceReader.getLangString("app_lang_"));
        listPref.setDialogTitle(localResourceReader.getLangString("app_lang_"));
        listPref.setEntries(entries);
        listPref.setEntryValues(entryValues);
        // When the stored id matches no language, the selected row and the summary are left unset.
        if (language != null) {
            listPref.setValueIndex(languageList.indexOf(language));
        }
        listPref.setNegativeButtonText(localResourceReader.getLangString("general_cancel_"));
        if (language != null) {
            listPref.setSummary(language.getFullName());
        }
        prefControl.setIsHomepageUiRefresh(true);

        listPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                prefControl.setLanguage((String) newValue);
                // Re-running setupUI relabels every preference in the newly saved language before
                // the view model flag is set.
                setupUI();
                settingViewModel.setIsLangChanged(true);
                return true;
            }
        });
    }

    public void setupTemperatureUnit(final BaseToolBarActivity activity) {
        ListPreference tempPref = ObjectsCompat.requireNonNull((ListPreference) findPreference("pref_temperature_unit"));
        tempPref.setTitle(localResourceReader.getLangString("app_temperature_unit_"));
        tempPref.setDialogTitle(localResourceReader.getLangString("app_temperature_unit_"));
        tempPref.setEntries(CommonLogic.TEMPERATURE_DEGREE_UNIT_ARRAY);
        tempPref.setEntryValues(CommonLogic.TEMPERATURE_DEGREE_UNIT_ARRAY);
        tempPref.setValueIndex(Arrays.asList(CommonLogic.TEMPERATURE_DEGREE_UNIT_ARRAY).indexOf(prefControl.getTemperatureUnit()));
        tempPref.setSummary(prefControl.getTemperatureUnit());
        tempPref.setNegativeButtonText(localResourceReader.getLangString("general_cancel_"));
        prefControl.setIsHomepageUiRefresh(true);

        tempPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                prefControl.setTemperatureUnit((String) newValue);
                preference.setSummary(prefControl.getTemperatureUnit());
                return true;
            }
        });
    }

    public void setupUI() {
        // An exception from any step, for example requireNonNull on a missing preference key,
        // skips every step after it without reporting.
        try {
            FragmentActivity activity = getActivity();
            // Setup only runs when the fragment is hosted by a BaseToolBarActivity, and that
            // activity's refreshBaseUI is called first.
            if (activity instanceof BaseToolBarActivity) {
                BaseToolBarActivity bta = (BaseToolBarActivity)activity;

                bta.refreshBaseUI();

                Preference generalPref = ObjectsCompat.requireNonNull(findPreference("pref_app_function"));
                generalPref.setTitle(localResourceReader.getLangString("app_settings_"));
                Preference otherPref = ObjectsCompat.requireNonNull(findPreference("pref_others"));
                otherPref.setTitle(localResourceReader.getLangString("others_"));

                setupLanguage(bta);

                setupFollowMe(bta);

                setupTemperatureUnit(bta);

                setWindSpeedUnit(bta);

                setupAbout(bta);

                setupWidgetBG(bta);

                setupGAOptOut(bta);
            }
        } catch (Exception e) {
        }
    }

    public void setupWidgetBG(final BaseToolBarActivity activity) {
        SwitchPreferenceCompat fm = ObjectsCompat.requireNonNull((SwitchPreferenceCompat) findPreference("pref_widget_bg"));
        fm.setTitle(localResourceReader.getLangString("app_widget_transparent_bg_"));
        // The switch is on only when the stored value is exactly widget.transparentBG; any other
        // value, including null, shows it off.
        fm.setChecked("widget.transparentBG".equals(prefControl.getWidgetBG()));
        fm.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Maps the switch back to one of the two strings checked above.
                prefControl.setWidgetBG((boolean)newValue ? "widget.transparentBG" : "widget.defaultBG");
                return true;
            }
        });
    }

}
