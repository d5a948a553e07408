/*
 * Opens the weather icon legend screen on any click of the view it is set on, starting it from the
 * activity given at construction. The kind value is kept on the instance and onClick does not read
 * it.
 */
package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import hko.my_world_weather.settings.WeatherIconLegendActivity;

/**
 * Click on a present-weather icon (kind 5): opens the weather icon legend.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ActivityClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; an explicit intent for the legend class is started from the
        // stored activity.
        activity.startActivity(new Intent(activity, WeatherIconLegendActivity.class));
    }
}
