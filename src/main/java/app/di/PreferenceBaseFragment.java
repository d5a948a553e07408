package app.di;

import android.content.Context;

import androidx.preference.PreferenceFragmentCompat;

import localization.LocalStrings;
import app.weather2.AppPreferences;

public abstract class PreferenceBaseFragment extends PreferenceFragmentCompat {
    public AppPreferences preferenceStore;
    public LocalStrings strings;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both are recreated each time onAttach runs, and the helper is built on the new store.
        this.preferenceStore = new AppPreferences(context);
        this.strings = new LocalStrings(context, this.preferenceStore, 15, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
