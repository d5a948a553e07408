/*
 * Runs background work in two modes fixed by the constructor. In mode 0, built with an
 * IntroActivity and a position, it shows loading first, finds the nearest city in the activity's
 * city list in the background, then hides loading, sets selectedCity and updates the location
 * label. In mode 1 it serves MapInfoActivity: the background step downloads the all-city present
 * weather JSON and the satellite tile update text, keeps weather entries with all-digit icon ids
 * and records the last 13-character line as the satellite time. On the UI thread it then copies
 * the list into the activity, hands the data to the map fragment and refreshes it. Each phase does
 * nothing once the weakly held activity is gone.
 */
package app.di;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.IntroActivity;
import hko.my_world_weather.mapinfo.MapInfoActivity;
import hko.vo.weather.CityPresentWeather;
import hko.vo.wmomember.City;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

import app.weather.WeatherMapFragment;
import app.weather2.WeatherUtils;
import config.AssetConfigUtils;
import util.StringUtils;

public final class LoadWeatherTask extends AsyncTask
{
    /**
     * The mode is fixed at construction: 0 for the intro city lookup, 1 for map data.
     */
    public final int mode;
    /**
     * The task holds the activity only weakly, so the activity can be collected while the task
     * runs; every phase checks for null.
     */
    public WeakReference activityRef;
    /**
     * In mode 0 this holds the nearest City; in mode 1 it holds the downloaded weather JSON text.
     */
    public Object result;
    /**
     * In mode 0 this holds the LatLng to search from; in mode 1 it is overwritten with the
     * satellite update text.
     */
    public Object input;
    private ArrayList loadedWeatherList;

    public LoadWeatherTask(IntroActivity activity, LatLng location) {
        mode = 0;
        activityRef = new WeakReference(activity);
        input = location;
    }

    public LoadWeatherTask() {
        mode = 1;
    }

    private void reset() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                IntroActivity activity = (IntroActivity) this.activityRef.get();
                if (activity != null) {
                    // Runs off the UI thread and reads the activity's cityList directly.
                    this.result = WeatherUtils.findNearestCity(activity.cityList, (LatLng) this.input);
                }
                return null;
            }
            default: {
                MapInfoActivity activity = (MapInfoActivity) this.activityRef.get();
                if (activity != null) {
                    // The configured link's [lang] placeholder is replaced with the current
                    // language before the request.
                    String weatherUrl = AssetConfigUtils.getConfigString(activity, "all_city_present_weather_link")
                            .replace("[lang]", activity.prefs.getLanguage());
                    this.result = activity.apiClient.fetchBody(weatherUrl);
                    String satelliteUrl = AssetConfigUtils.getConfigString(activity, "satellite_tile_update_info_link");
                    // input is reused to hold the satellite text, which is parsed further down.
                    this.input = activity.apiClient.fetchBody(satelliteUrl);
                    ArrayList weatherList = new ArrayList();
                    // A new list is filled here and copied into the shared list on the UI thread,
                    // so a failed download or parse leaves it empty.
                    this.loadedWeatherList = weatherList;
                    String json = (String) this.result;
                    ArrayList parsed = new ArrayList();
                    JSONObject object = null;
                    try {
                        // Invalid JSON leaves object null; getJSONObject in the next block then
                        // throws, the exception is caught, and parsed stays empty.
                        object = new JSONObject(json);
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject present = object.getJSONObject("present");
                        // The keys are collected first; if one entry fails to parse, the entries
                        // parsed before it are kept.
                        LinkedList keys = new LinkedList();
                        Iterator<String> keyIterator = present.keys();
                        while (keyIterator.hasNext()) {
                            keys.add(keyIterator.next());
                        }
                        Iterator iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            parsed.add(CityPresentWeather.create(present.getJSONObject((String) iterator.next())
                                    .toString()));
                        }
                    } catch (Exception e) {
                    }
                    // keep only entries whose icon id consists of digits
                    Iterator weatherIterator = parsed.iterator();
                    outer:
                    while (weatherIterator.hasNext()) {
                        CityPresentWeather weather = (CityPresentWeather) weatherIterator.next();
                        // Null entries and empty icon ids are skipped. Example: "12" is kept,
                        // while "12a" is dropped by the digit loop.
                        if (weather != null && !StringUtils.isEmpty(weather.getIconId())) {
                            String iconId = weather.getIconId();
                            if (StringUtils.isEmpty(iconId)) {
                                continue;
                            }
                            int length = iconId.length();
                            for (int i = 0; i < length; i++) {
                                if (!Character.isDigit(iconId.charAt(i))) {
                                    continue outer;
                                }
                            }
                            weatherList.add(weather);
                        }
                    }
                    // An empty satellite response leaves the activity's satelliteTime as it was.
                    if (!StringUtils.isEmpty((String) this.input)) {
                        ArrayList times = new ArrayList();
                        String[] lines = ((String) this.input).split("\n");
                        int length = lines.length;
                        for (int i = 0; i < length; i++) {
                            String line = lines[i];
                            // Example: for "abc\n1234567890123\nxyz" only the middle line has 13
                            // characters, and when several match the last one wins.
                            if (StringUtils.isNotEmpty(line) && line.length() == 13) {
                                times.add(line);
                            }
                        }
                        // use the last 13-character line
                        if (!times.isEmpty()) {
                            // The time is written to the activity from the background thread and
                            // read again in onPostExecute.
                            activity.satelliteTime = (String) times.get(times.size() - 1);
                            return null;
                        }
                    }
                    return null;
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object p1) {
        switch (this.mode) {
            case 0: {
                IntroActivity activity = (IntroActivity) this.activityRef.get();
                if (activity != null) {
                    activity.hideLoadingOnUi();
                    // selectedCity takes the background result before its id goes to the label, so
                    // both see the same city.
                    activity.updateLocationLabel((activity.selectedCity = (City) this.result).getId());
                }
                return;
            }
            default: {
                MapInfoActivity activity = (MapInfoActivity) this.activityRef.get();
                if (activity != null) {
                    // The list and tile time are handed over and the presentweather flag is set
                    // before refreshMap, so the redraw sees the new data.
                    WeatherMapFragment mapFragment = activity.mapFragment;
                    ArrayList weatherList = activity.presentWeatherList;
                    // With no activity list, the fragment's list stays as it was; with no new
                    // list, the activity's current entries are kept.
                    if (weatherList != null) {
                        if (this.loadedWeatherList != null) {
                            weatherList.clear();
                            weatherList.addAll(this.loadedWeatherList);
                        }
                        // The fragment gets the activity's own list object, so later changes to
                        // that list show up in the fragment too.
                        mapFragment.presentWeatherList = weatherList;
                    }
                    WeatherMapFragment fragment = activity.mapFragment;
                    fragment.satelliteTime = activity.satelliteTime;
                    fragment.layerFlags.put("presentweather", Boolean.TRUE);
                    activity.mapFragment.refreshMap();
                    activity.showUpdateTime();
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
                // Only mode 0 shows a loading state; mode 1 has no pre-execute step.
                BaseDrawerActivity activity = (IntroActivity) this.activityRef.get();
                if (activity != null) {
                    activity.showLoadingOnUi();
                }
                return;
            }
            default:
                return;
        }
    }

}
