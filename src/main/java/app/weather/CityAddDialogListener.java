/*
 * Handles clicks on the two buttons of a city dialog on the weather map. The detail button opens
 * CityWeatherActivity for cityId and leaves the dialog open. The add button appends cityId to the
 * fragment's saved bookmark list, closes the dialog and raises a preference flag. Clicks on any
 * other view do nothing.
 */
package app.weather;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.weather2.AppPreferences;

import hko.my_world_weather.R;
import hko.my_world_weather.weather.CityWeatherActivity;

import java.util.ArrayList;

public final class CityAddDialogListener implements View.OnClickListener {
    public final int cityId;
    public final Dialog dialog;
    public final WeatherMapFragment fragment;

    public CityAddDialogListener(WeatherMapFragment weatherMapFragment, Dialog dialog, int cityId) {
        this.fragment = weatherMapFragment;
        this.dialog = dialog;
        this.cityId = cityId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WeatherMapFragment weatherMapFragment = this.fragment;
        if (view.getId() == R.id.btn_detail) {
            Bundle bundle = new Bundle();
            bundle.putInt("CityWeatherActivity.city_id", this.cityId);
            Intent intent = new Intent(weatherMapFragment.getActivity(), CityWeatherActivity.class);
            intent.putExtras(bundle);
            // Returning here keeps the dialog showing behind the started activity.
            weatherMapFragment.startActivity(intent);
            return;
        }
        if (view.getId() == R.id.btn_add) {
            Toast.makeText(weatherMapFragment.getActivity(), weatherMapFragment.strings.getString("general_added_"), Toast.LENGTH_LONG).show();
            // The bookmark list is read, extended by the id as a string and saved back whole, e.g.
            // id 42 is stored as "42".
            ArrayList bookmarkCities = weatherMapFragment.preferences.getBookmarkCities();
            bookmarkCities.add(String.valueOf(this.cityId));
            weatherMapFragment.preferences.saveBookmarkCities(bookmarkCities);
            this.dialog.dismiss();
            AppPreferences appPreferences = weatherMapFragment.preferences;
            appPreferences.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
        }
    }
}
