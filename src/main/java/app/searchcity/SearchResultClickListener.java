/*
 * Handles taps on a city dialog's detail and add buttons, choosing the action by the tapped view's
 * id. Detail opens CityWeatherActivity for the city and its member. Add saves the city as a
 * bookmark and closes the dialog, and what follows depends on the fragment's modeFlag.
 */
package app.searchcity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import hko.my_world_weather.R;
import hko.my_world_weather.weather.CityWeatherActivity;

import java.util.ArrayList;

public final class SearchResultClickListener implements View.OnClickListener {

    public final CityMapFragment fragment;
    public final Dialog dialog;
    public final int cityId;
    public final int memberId;

    public SearchResultClickListener(final CityMapFragment fragment, final Dialog dialog, final int cityId, final int memberId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.cityId = cityId;
        this.memberId = memberId;
    }

    @Override
    public final void onClick(final View v) {
        if (v.getId() == R.id.btn_detail) {
            final Bundle dataCtx = new Bundle();
            dataCtx.putInt("CityWeatherActivity.city_id", cityId);
            dataCtx.putInt("CityWeatherActivity.member_id", this.memberId);
            final Intent intent = new Intent(fragment.getActivity(), CityWeatherActivity.class);
            intent.putExtras(dataCtx);
            fragment.startActivity(intent);

        } else if (v.getId() == R.id.btn_add) {
            Toast.makeText(fragment.getActivity(), fragment.strings.getString("general_added_"), Toast.LENGTH_LONG).show();
            // Mode 1: the selected city replaces the saved list.
            final ArrayList<String> bookmarks;
            if (fragment.modeFlag == 1) {
                bookmarks = new ArrayList<>();
            } else {
                // Other modes append to the stored list; the dialog attaches this listener to add
                // only for cities not yet bookmarked, so this path adds no duplicate.
                bookmarks = fragment.preferences.getBookmarkCities();
            }
            bookmarks.add(String.valueOf(cityId));
            fragment.preferences.saveBookmarkCities(bookmarks);
            dialog.dismiss();
            // Mode 1 closes the hosting activity right after saving, and only the other modes
            // raise the home page refresh flag.
            if (fragment.modeFlag == 1) {
                fragment.getActivity().finish();
            }
            if (fragment.modeFlag != 1) {
                fragment.preferences.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
            }
        }
    }
}
