/*
 * Handles clicks on IntroActivity, with classId choosing the action: 0 forwards to onProceedClick,
 * 1 requests location permission with true, and any other value turns automatic location off and
 * opens SearchCityActivity.
 */
package app.di;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hko.my_world_weather.IntroActivity;
import hko.my_world_weather.searchcity.SearchCityActivity;

public final class IntroClickListener implements View.OnClickListener {
    public final IntroActivity activity;
    public final int classId;

    public IntroClickListener(IntroActivity activity, int classId) { this.classId = classId; this.activity = activity; }

    @Override
    public final void onClick(View view) {
        IntroActivity activity = this.activity;
        switch (this.classId) {
            case 0:
                activity.onProceedClick(view);
                return;
            case 1: {
                activity.requestLocationPermission(true);
                return;
            }
            default: {
                // Automatic location is switched off in both the activity flag and the stored
                // preferences before the city search opens, so the manual choice takes over.
                activity.locationGranted = false;
                activity.prefs.setAutoLocate(false);
                Intent intent = new Intent(activity, SearchCityActivity.class);
                Bundle bundle = new Bundle();
                // The extra key is SearchCityActivity's full name plus incoming_mode_flag, with
                // the value 1.
                bundle.putInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", 1);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
