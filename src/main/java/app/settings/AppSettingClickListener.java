/*
 * One object serves two entries of the app settings screen. As a change listener on the widget
 * background switch it stores the chosen background and refreshes widgets. As a click listener on
 * the About entry it opens SettingAboutActivity. AppSettingFragment creates a fresh instance for
 * each use.
 */
package app.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.settings.SettingAboutActivity;

import widget.service.BaseWidgetWorker;

public final class AppSettingClickListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final AppSettingFragment fragment;
    public final BaseDrawerActivity activity;

    public AppSettingClickListener(AppSettingFragment fragment, BaseDrawerActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override // Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // obj is the switch's new Boolean state: true stores "widget.transparentBG" and false
        // stores "widget.defaultBG". A non-Boolean value would throw ClassCastException here.
        this.fragment.preferenceStore.putString("my_world_weather.widget_bg", ((Boolean) obj).booleanValue() ? "widget.transparentBG" : "widget.defaultBG");
        // Widgets are refreshed after the store is written, so they pick up the new background.
        BaseWidgetWorker.refreshWidgets(this.activity);
        // Returning true lets the switch take the new checked state.
        return true;
    }

    @Override // Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        Fragment fragment = this.fragment;
        fragment.startActivity(new Intent(this.activity, SettingAboutActivity.class));
        return true;
    }
}
