package app.di;

import android.content.Intent;
import android.view.View;

import hko.my_world_weather.DisclaimerAgreementActivity;
import hko.my_world_weather.PrivacyAgreementActivity;

// Click handler for the disclaimer screen.
// actionId 0: stores the agreement flag, opens PrivacyAgreementActivity and finishes.
// any other actionId: finishes the activity.
public final class DisclaimerClickListener implements View.OnClickListener {
    public final int actionId;
    public final DisclaimerAgreementActivity activity;

    public DisclaimerClickListener(DisclaimerAgreementActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // The flag is written before navigating, so it stays set whatever happens on the
                // privacy screen.
                activity.prefs.putBoolean("hko.my_world_weather.is_disclaimer_agree", true);
                activity.startActivity(new Intent(activity, PrivacyAgreementActivity.class));
                activity.finish();
                break;
            default:
                // Any actionId other than 0 only closes the screen and leaves the agreement flag
                // untouched.
                activity.finish();
                break;
        }
    }
}
