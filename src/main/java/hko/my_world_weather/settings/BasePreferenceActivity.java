/*
 * Base for preference screens: creation fetches the application's default analytics tracker for
 * subclasses, and each start runs setupUI, then mirrors the list for Arabic or lets it inherit
 * direction otherwise.
 */
package hko.my_world_weather.settings;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

import common.PrefController;

import hko.my_world_weather.CustomApplication;

public class BasePreferenceActivity extends PreferenceActivity {
    PrefController prefControl = CustomApplication.prefControl;
    protected Tracker gaTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the running application is a
        // CustomApplication.
        CustomApplication application = (CustomApplication) getApplication();
        gaTracker = application.getDefaultTracker();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupUI();
        // Run again after setupUI, so a subclass overriding setupUI without calling super still
        // gets the direction applied.
        setLayoutDirection();

    }

    public void setupUI() {
        setLayoutDirection();
    }

    public void setLayoutDirection() {
        // View.setLayoutDirection exists only from API 17, so older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Literal first, so a null language falls through to INHERIT.
            if ("ar".equals(prefControl.getLanguage())) {
                this.getListView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                this.getListView().setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
            }
        }
    }
}
