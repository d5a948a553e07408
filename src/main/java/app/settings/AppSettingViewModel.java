package app.settings;

import androidx.lifecycle.t0_2;
import androidx.lifecycle.z_2;

/**
 * Holds savedState, which the language branch of SettingChangeListener sets to TRUE.
 */
public final class AppSettingViewModel extends t0_2 {
    public final z_2 savedState = new z_2();
}
