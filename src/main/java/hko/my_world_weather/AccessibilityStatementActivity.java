/*
 * Shows the accessibility statement in the current language by setting the asset path before the
 * base onCreate runs, which falls back to English when that asset is empty.
 */
package hko.my_world_weather;

import android.os.Bundle;

import app.weather2.AppPreferences;

/**
 * The accessibility statement: the asset about/accessibility_statement_<lang>.txt.
 */
public final class AccessibilityStatementActivity extends AboutBaseActivity {

    public AccessibilityStatementActivity() {
        super(2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        aboutConfig = "about/accessibility_statement_" + new AppPreferences(this).getLanguage() + ".txt";
        super.onCreate(savedInstanceState);
    }
}
