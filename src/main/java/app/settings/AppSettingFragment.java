package app.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.m0_2;
import androidx.fragment.app.s_2;
import androidx.fragment.app.v_2;
import androidx.lifecycle.y0_2;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import callback.CallbackHolder;

import app.di.PreferenceBaseFragment;

import app.weather2.WeatherUtils;

import support.ActivityResultHandler;
import support.ViewModelResolver;

import ui.FragmentActivityBase;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.R;
import hko.vo.appconfig.Language;

import location.LocationPermissionHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * App settings screen. Titles and summaries are rebound on every L and again after a language
 * change.
 */
public final class AppSettingFragment extends PreferenceBaseFragment {
    public AppSettingViewModel viewModel;
    public List<Language> languages;

    public final s_2 activityLauncher;

    public AppSettingFragment() {
        m0_2 contract = new m0_2(1);
        ActivityResultHandler resultHandler = new ActivityResultHandler(9);
        CallbackHolder callbackHolder = new CallbackHolder(2, this);
        // Registering for a result is refused once the fragment is past creation, so this has to
        // stay in the constructor.
        if (j > 1) {
            throw new IllegalStateException("Fragment " + this
                    + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        AtomicReference reference = new AtomicReference<>();
        // The registration runs now if the fragment is already set up, otherwise before it is attached
        v_2 preAttachListener = new v_2(this, callbackHolder, reference, contract, resultHandler);
        if (j >= 0) {
            preAttachListener.a();
        } else {
            e0.add(preAttachListener);
        }
        // activityLauncher wraps the reference that registration fills in.
        activityLauncher = new s_2(reference);
    }

    @Override
    public final void L() {
        this.N = true;
        bindPreferences();
    }

    @Override
    public final void P(View view, Bundle savedInstanceState) {
        super.P(view, savedInstanceState);
        // bindLanguagePref reads languages, so it depends on this having run first.
        viewModel = (AppSettingViewModel) new ViewModelResolver((y0_2) T()).get(AppSettingViewModel.class);
        languages = WeatherUtils.loadLanguages(T());
    }

    @Override
    public final void createPreferences() {
        a0(R.xml.app_setting);
    }

    public final void bindWindSpeedPref() {
        // Entries and stored values are both speedUnits, so the stored value is the unit text
        // itself. A missing key defaults to "km/h".
        ListPreference listPreference = (ListPreference) b0("pref_windspeed_unit");
        if (listPreference != null) {
            listPreference.w(preferenceHelper.getString("app_wind_unit_"));
            listPreference.W = preferenceHelper.getString("app_wind_unit_");
            listPreference.C(WeatherUtils.speedUnits);
            listPreference.d0 = WeatherUtils.speedUnits;
            // A stored unit not found in speedUnits gives index -1.
            listPreference.E(Arrays.asList(WeatherUtils.speedUnits).indexOf(preferenceStore.prefs.getString("hko.my_world_weather.wind_speed_unit", "km/h")));
            listPreference.v(preferenceStore.prefs.getString("hko.my_world_weather.wind_speed_unit", "km/h"));
            listPreference.a0 = preferenceHelper.getString("general_cancel_");
            listPreference.n = new SettingChangeListener(this, 1);
        }
    }

    public final void bindLanguagePref() {
        Language language = WeatherUtils.findLanguageById(preferenceStore.getLanguage(), languages);
        // These are parallel arrays: index i holds the display name and the id of the same
        // language. The list shows the name and stores the id.
        String[] langFullNames = new String[languages.size()];
        String[] langId = new String[languages.size()];
        for (int i = 0; i < languages.size(); i++) {
            Language lang = (Language) languages.get(i);
            langFullNames[i] = lang.getFullName();
            langId[i] = lang.getId();
        }

        ListPreference listPreference = (ListPreference) b0("pref_lang");
        if (listPreference != null) {
            listPreference.w(preferenceHelper.getString("app_lang_"));
            listPreference.W = preferenceHelper.getString("app_lang_");
            listPreference.C(langFullNames);
            listPreference.d0 = langId;
            listPreference.E(languages.indexOf(language));
            listPreference.a0 = preferenceHelper.getString("general_cancel_");
            // If the stored id matches no language, indexOf gives -1 and the summary is left as it
            // was.
            if (language != null) {
                listPreference.v(language.getFullName());
            }

            // caseId 2 reaches the language branch of SettingChangeListener.
            listPreference.n = new SettingChangeListener(this, 2);
        }
    }

    public final void bindTemperaturePref() {
        ListPreference listPreference = (ListPreference) b0("pref_temperature_unit");
        if (listPreference != null) {
            listPreference.w(preferenceHelper.getString("app_temperature_unit_"));
            listPreference.W = preferenceHelper.getString("app_temperature_unit_");
            // As with wind speed, the displayed and stored temperature values are identical
            // strings.
            listPreference.C(WeatherUtils.temperatureUnits);
            listPreference.d0 = WeatherUtils.temperatureUnits;
            listPreference.E(Arrays.asList(WeatherUtils.temperatureUnits).indexOf(preferenceStore.getTempUnit()));
            listPreference.v(preferenceStore.getTempUnit());
            listPreference.a0 = preferenceHelper.getString("general_cancel_");
            listPreference.n = new SettingChangeListener(this, 0);
        }
    }

    /**
     * Binding runs only under a BaseDrawerActivity, which refreshLayout updates first. An
     * exception stops binding of every later entry. SettingChangeListener calls this again after a
     * language change.
     */
    public final void bindPreferences() {
        try {
            FragmentActivityBase activity = m();
            if (activity instanceof BaseDrawerActivity){
                BaseDrawerActivity mainActivity = (BaseDrawerActivity) activity;
                mainActivity.refreshLayout();

                // Preference: App Function
                Preference preference = b0("pref_app_function");
                if (preference != null) {
                    preference.w(preferenceHelper.getString("app_settings_"));
                }

                preference = b0("pref_others");
                if (preference != null) {
                    preference.w(preferenceHelper.getString("others_"));
                }

                // Preference: App Language
                bindLanguagePref();

                // Preference: App Follow Me
                SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) b0("pref_follow_me");
                if (switchPreferenceCompat != null) {
                    switchPreferenceCompat.w(preferenceHelper.getString("app_follow_me_"));
                    switchPreferenceCompat.A(preferenceStore.isAutoLocate());
                    // Follow Me gets a LocationPermissionHandler rather than a plain setting
                    // listener.
                    switchPreferenceCompat.n = new LocationPermissionHandler(this, mainActivity);
                }

                // Preference: App Temperature Unit
                bindTemperaturePref();

                // Preference: App Wind Speed Unit
                bindWindSpeedPref();

                // Preference: About
                Preference p1 = b0("pref_about");
                if (p1 != null) {
                    p1.w(preferenceHelper.getString("about_"));
                    p1.o = new AppSettingClickListener(this, mainActivity);
                }

                // Preference: App Widget Background
                bindWidgetBgPref(mainActivity);
            }
        } catch (Exception ignore) {

        }
    }

    public final void bindWidgetBgPref(BaseDrawerActivity mainActivity) {
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) b0("pref_widget_bg");
        if (switchPreferenceCompat != null) {
            switchPreferenceCompat.w(preferenceHelper.getString("app_widget_transparent_bg_"));
            // The switch is on only when the stored value equals "widget.transparentBG". A missing
            // key defaults to "widget.defaultBG", which means off.
            switchPreferenceCompat.A("widget.transparentBG".equals(preferenceStore.prefs.getString("my_world_weather.widget_bg", "widget.defaultBG")));

            AppSettingClickListener appSettingClickListener = new AppSettingClickListener(this, mainActivity);
            switchPreferenceCompat.n = appSettingClickListener;
        }
    }
}
