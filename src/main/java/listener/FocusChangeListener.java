package listener;

import android.view.View;

import app.searchcity.CityAdapter;

import hko.my_world_weather.searchcity.SearchCityActivity;

/**
 * Focus on the search bar (kind 2): the filter list gets a new CityAdapter, built from the city
 * lists the load task has set on the activity by then.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final SearchCityActivity activity;

    public FocusChangeListener(int kind, SearchCityActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.listAdapter = new CityAdapter(activity);
            activity.filterList.setAdapter(activity.listAdapter);
        }
    }
}
