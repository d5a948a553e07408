package location;

import android.content.Intent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import androidx.preference.Preference;

import com.google.android.gms.tasks.CancellationTokenSource;

import hko.my_world_weather.AboutLangDevActivity;

import io.reactivex.rxjava3.functions.Consumer;

import app.settings.AboutLangDevFragment;

/**
 * The fields change meaning with the role. As a consumer, context is the CancellationTokenSource
 * to cancel. As a click listener, owner is the fragment, context the
 * activity, and language a String.
 */
public final class AboutLangDevLauncher implements Consumer, Preference.OnPreferenceClickListener {

    public final Object owner;
    public final Object context;
    public final Object language;

    public AboutLangDevLauncher(Object owner, Object context, Object language) {
        this.owner = owner;
        this.context = context;
        this.language = language;
    }

    @Override
    public void accept(Object o) {

        LocationResult locationResult = (LocationResult) o;
        CancellationTokenSource tokenSource = (CancellationTokenSource) context;

        // Cancellation runs for each result received. A null token source is ignored.
        if(tokenSource != null) {
            try {
                tokenSource.cancel();
            } catch (Exception e) {
                // nothing to cancel
            }
        }

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Fragment fragment = (AboutLangDevFragment) owner;

        Intent intent = new Intent((FragmentActivity)context, AboutLangDevActivity.class);
        Bundle bundle = new Bundle();
        // language must be a String or the cast throws. The display language is always "en".
        bundle.putString("param_lang", (String) language);
        bundle.putString("param_display_lang", "en");
        intent.putExtras(bundle);
        fragment.startActivity(intent);

        return true;
    }

}
