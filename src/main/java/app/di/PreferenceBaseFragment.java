package app.di;

import android.content.Context;

import localization.LocalStrings;
import app.weather2.AppPreferences;

public abstract class PreferenceBaseFragment extends androidx.preference.e {
    public AppPreferences preferenceStore;
    public LocalStrings preferenceHelper;

    @Override
    public final void B(Context context) {
        super.B(context);
        // Both are recreated each time B runs, and the helper is built on the new store.
        this.preferenceStore = new AppPreferences(context);
        this.preferenceHelper = new LocalStrings(context, this.preferenceStore, 15, false);
    }

    @Override
    public void L() {
        this.N = true;
    }

    @Override
    public final void E() {
        this.N = true;
    }

}
