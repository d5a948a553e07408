package common;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import app.settings.AboutFragment;

/**
 * Opens the link of the current language (string lang_wwis_link_) in a browser.
 */
public final class Retry implements Preference.OnPreferenceClickListener {
    public final AboutFragment fragment;

    public Retry(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.strings.getString("lang_wwis_link_"))));
        return true;
    }
}
