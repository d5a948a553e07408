package location;

import android.content.Intent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.preference.Preference;

import callbacks.CallbackHolder;

import functions.ResultConsumer;

import hko.my_world_weather.AboutLangDevActivity;

import app.settings.AboutLangDevFragment;

import tasks.LocationTaskResult;

/**
 * The fields change meaning with the role. As a consumer, context is a CallbackHolder whose nested
 * token leads to the task to cancel. As a click listener, owner is the fragment, context the
 * activity, and language a String.
 */
public final class AboutLangDevLauncher implements ResultConsumer, Preference.OnPreferenceClickListener {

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
        CallbackHolder callbackHolder = (CallbackHolder) context;

        // Cancellation runs for each result received. A null or mistyped token chain is ignored.
        if(callbackHolder != null) {
            try {
                ((LocationTaskResult)((CallbackHolder)callbackHolder.token).token).cancel(null);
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
