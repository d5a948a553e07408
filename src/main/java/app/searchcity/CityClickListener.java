/*
 * Handles taps on a city row in SearchCityActivity. A tap on the name opens CityWeatherActivity
 * with the city and member ids, unless incomingModeFlag is 1. A tap on the add button shows a
 * toast, saves the city id to the bookmark list and hides the button. In mode 1 the saved list
 * becomes just this city and the activity finishes. In any other mode the id is appended and a
 * homepage refresh flag is set.
 */
package app.searchcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import hko.my_world_weather.R;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.my_world_weather.weather.CityWeatherActivity;

import java.util.ArrayList;

import app.weather2.AppPreferences;

public final class CityClickListener implements View.OnClickListener {
    public final SearchCityActivity activity;
    public final int cityId;
    public final int memberId;

    public CityClickListener(SearchCityActivity activity, int cityId, int memberId) {
        this.activity = activity;
        this.cityId = cityId;
        this.memberId = memberId;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList;
        SearchCityActivity searchCityActivity = activity;
        if (view.getId() == R.id.txt_content) {
            // In mode 1, tapping the name does nothing.
            if (searchCityActivity.incomingModeFlag != 1) {
                Bundle bundle = new Bundle();
                // Both ids are passed as int extras under these two keys.
                bundle.putInt("CityWeatherActivity.city_id", cityId);
                bundle.putInt("CityWeatherActivity.member_id", memberId);
                Intent intent = new Intent(searchCityActivity, CityWeatherActivity.class);
                intent.putExtras(bundle);
                searchCityActivity.startActivity(intent);
                return;
            }
            return;
        } else if (view.getId() == R.id.btn_add) {
            Toast.makeText(searchCityActivity, searchCityActivity.strings.getString("general_added_"), Toast.LENGTH_LONG).show();
            if (searchCityActivity.incomingModeFlag == 1) {
                // In mode 1, a new one-element list replaces the saved bookmarks entirely.
                arrayList = new ArrayList();
            } else {
                // Otherwise the id is appended to the saved list. Duplicates are not checked here,
                // but the row adapters hide the button once the id is stored.
                arrayList = searchCityActivity.prefs.getBookmarkCities();
            }
            arrayList.add(String.valueOf(cityId));
            searchCityActivity.prefs.saveBookmarkCities(arrayList);
            // Hidden rather than gone, so the row keeps the button's layout space.
            view.setVisibility(View.INVISIBLE);
            if (searchCityActivity.incomingModeFlag == 1) {
                searchCityActivity.finish();
            }
            if (searchCityActivity.incomingModeFlag != 1) {
                AppPreferences appPreferences = searchCityActivity.prefs;
                // This flag is written only outside mode 1, since in mode 1 the activity has
                // already been finished.
                appPreferences.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
            }
        }
    }
}
