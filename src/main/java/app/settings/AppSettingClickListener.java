package app.settings;

import android.content.Intent;

import androidx.fragment.app.z_2;
import androidx.preference.Preference;

import listener.PreferenceChangeListener;
import listener.PreferenceClickListener;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.settings.SettingAboutActivity;

import widget.service.BaseWidgetWorker;

/**
 * One class serves two entries: the change listener for the widget background switch and the click
 * listener for About.
 */
public final class AppSettingClickListener implements PreferenceClickListener, PreferenceChangeListener {
    public final AppSettingFragment fragment;
    public final BaseDrawerActivity activity;

    public AppSettingClickListener(AppSettingFragment fragment, BaseDrawerActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override // listener.PreferenceChangeListener
    public void onPreferenceChange(Preference preference, Object obj) {
        // obj is the switch's new Boolean state. true stores "widget.transparentBG" and false
        // stores "widget.defaultBG". Widgets are refreshed right after, so they pick up the new
        // background.
        this.fragment.preferenceStore.putString("my_world_weather.widget_bg", ((Boolean) obj).booleanValue() ? "widget.transparentBG" : "widget.defaultBG");
        BaseWidgetWorker.refreshWidgets(this.activity);
    }

    @Override // listener.PreferenceClickListener
    public void onPreferenceClick(Preference preference) {
        z_2 fragment = this.fragment;
        fragment.Z(new Intent(this.activity, SettingAboutActivity.class));
    }
}
