/*
 * Handles a click in one of four ways chosen by action, reading payload and owner with casts that
 * depend on which constructor built the listener. Action 0 opens CityWeatherActivity for the
 * stored city, and 1 removes the city from the edit screen's list and redraws it. Action 2 shows a
 * dialog with a localized text, and any other value starts the stored Intent from the stored
 * Context.
 */
package favourite.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.favourite.FavouriteActivity;
import hko.my_world_weather.favourite.FavouriteEditActivity;
import hko.my_world_weather.weather.CityWeatherActivity;
import hko.vo.wmomember.City;

import app.weather2.WeatherUtils;

import localization.LocalStrings;

public final class FavouriteClickListener implements View.OnClickListener {

  public final int action;
  public final Object payload;
  public final Object owner;

  /**
   * Mode 2 expects owner to be a LocalStrings and context to be a BaseDrawerActivity. Other
   * modes expect an Intent and a Context.
   */
  public FavouriteClickListener(int mode, Context context, Object target) {
    action = mode;
    payload = context;
    owner = target;
  }

  /**
   * Used for actions 0 and 1: onClick casts owner to FavouriteActivity for 0 and to
   * FavouriteEditActivity for 1, so a mismatched activity throws ClassCastException only when the
   * view is clicked.
   */
  public FavouriteClickListener(final BaseDrawerActivity activity, final City city, final int id) {
    action = id;
    owner = activity;
    payload = city;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0:
        Intent intent = new Intent((FavouriteActivity) owner, CityWeatherActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("CityWeatherActivity.city_id", ((City) payload).getId());
        intent.putExtras(bundle);
        ((FavouriteActivity) owner).startActivity(intent);
        break;
      case 1:
        FavouriteEditActivity editActivity = (FavouriteEditActivity) owner;
        // Removes the first element equal to the city, then tells the adapter so the list re-reads
        // cityList and drops the row.
        editActivity.cityList.remove((City) payload);
        editActivity.editAdapter.notifyDataSetChanged();
        break;

      case 2:
        LocalStrings strings = (LocalStrings) owner;
        WeatherUtils.createMessageDialog((BaseDrawerActivity) payload, strings.getString("present_weather_beta_desc_")).show();
        break;

      default:
        // When no activity can handle the Intent the exception is dropped, so the click simply
        // does nothing.
        try {
          ((Context) payload).startActivity((Intent) owner);
        } catch (ActivityNotFoundException ignored) {
        }
    }
  }
}
