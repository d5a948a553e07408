/*
 * Refreshes stored weather for the given cities off the UI thread, then redraws the favourites
 * screen. onPreExecute shows the loading state, and doInBackground downloads each city's forecast
 * and present-weather text, writes them to files named by city id, then loads the city list.
 * onPostExecute hands that list to refreshAutoLocate, notifies the adapter and hides the loading
 * state; each step reads the activity through a weak reference and skips its work if it is gone.
 */
package favourite.ui;

import android.os.AsyncTask;

import app.weather.page.CityWeatherBinder;

import data.IconMapLoader;

import hko.my_world_weather.favourite.FavouriteActivity;
import hko.vo.wmomember.City;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

import config.AssetConfigUtils;

import util.StringUtils;

public final class FavouriteLoadTask extends AsyncTask<Void, Void, Void> {

  public final City[] cities;
  public final WeakReference activityRef;
  /**
   * Written in doInBackground and read in onPostExecute; stays null if the activity was gone when
   * the background work started.
   */
  public List members;
  public String forecastResponse;
  public String presentLinkResponse;

  public FavouriteLoadTask(final FavouriteActivity activity, City... cityList) {
    activityRef = new WeakReference(activity);
    cities = cityList;
  }

  @Override
  public final Void doInBackground(final Void[] params) {
    FavouriteActivity activity = (FavouriteActivity) activityRef.get();
    if (activity != null) {
      for (City c : cities) {
        forecastResponse = activity.apiClient.fetchBody(
            CityWeatherBinder.buildCityForecastUrl(activity, c.getId()));
        AssetConfigUtils.writeFile(activity, "forecast_" + c.getId(), forecastResponse);
        String url = AssetConfigUtils.getConfigString(activity, "city_present_link");
        if (!StringUtils.isEmpty(url)) {
          // With id 101 and language en, a template containing [id] and [lang] gets 101 and en in
          // their places; Pattern.quote keeps the brackets from being read as a regex character
          // class.
          url = url.replace("[id]", String.valueOf(c.getId()));
          url = url.replaceAll(Pattern.quote("[lang]"), activity.prefs.getLanguage());
        }
        presentLinkResponse = activity.apiClient.fetchBody(url);
        AssetConfigUtils.writeFile(activity, "present_" + c.getId() + ".txt",
            presentLinkResponse);
      }

      members = IconMapLoader.loadCityList(activity, activity.prefs.getLanguage(), false);
    }
    return null;
  }

  @Override
  public final void onPostExecute(Void result) {
    FavouriteActivity activity = (FavouriteActivity) activityRef.get();
    if (activity != null) {
      activity.refreshAutoLocate(this.members);
      activity.adapter.notifyDataSetChanged();

      activity.hideLoadingOnUi();
    }
  }

  @Override
  public final void onPreExecute() {
    FavouriteActivity activity = (FavouriteActivity) activityRef.get();
    if (activity != null) {
      activity.showLoadingOnUi();
    }
  }
}
