package listener;

import androidx.lifecycle.Observer;

import hko.my_world_weather.settings.SettingActivity;

/**
 * Watches the language-changed flag of the settings view model. Once the language has changed,
 * leaving the settings screen goes through its back callback, which rebuilds the homepage.
 */
public final class Retry implements Observer<Boolean> {
    public final SettingActivity activity;

    public Retry(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean languageChanged) {
        activity.backCallback.setEnabled(Boolean.TRUE.equals(languageChanged));
    }
}
