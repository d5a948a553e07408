package callback;

import androidx.activity.result.ActivityResultCallback;
import androidx.preference.SwitchPreferenceCompat;

import app.settings.AppSettingFragment;

import java.util.Map;

/**
 * Result of the location permission request of the follow-me switch. The switch has already
 * stored auto-locate as on; when no location permission was granted it is turned off again.
 */
public final class CallbackHolder implements ActivityResultCallback<Map<String, Boolean>> {
    public final int id;
    public final AppSettingFragment fragment;

    public CallbackHolder(int id, AppSettingFragment fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> grants) {
        if (!grants.containsValue(Boolean.TRUE)) {
            fragment.preferenceStore.setAutoLocate(false);
            SwitchPreferenceCompat followMe = fragment.findPreference("pref_follow_me");
            if (followMe != null) {
                followMe.setChecked(false);
            }
        }
    }
}
