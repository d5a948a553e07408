/*
 * Handles the privacy agreement buttons: classId 0 saves the agreement flag as true and opens the
 * next screen, and any other value finishes the activity.
 */
package app.di;

import android.view.View;

import hko.my_world_weather.PrivacyAgreementActivity;

public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyAgreementActivity activity;
    public final int classId;

    public PrivacyClickListener(PrivacyAgreementActivity activity, int classId) { this.classId = classId; this.activity = activity; }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementActivity activity = this.activity;
        switch (this.classId) {
            case 0: {
                // The flag is written before openNextScreen runs, so it is already stored when the
                // next screen starts.
                activity.prefs.putBoolean("hko.my_world_weather.is_pravicy_agree", true);
                activity.openNextScreen();
                return;
            }
            default: {
                activity.finish();
                return;
            }
        }
    }

}
