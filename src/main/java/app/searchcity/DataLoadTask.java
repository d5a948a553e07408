/*
 * Does loading work off the UI thread in one of two modes, fixed by which constructor was used. In
 * mode 0 it reads search tags, loads regions and members through IconMapLoader, and sorts them by
 * name; onPostExecute then hands all three to SearchCityActivity and its map fragment. In mode 1
 * it fills URL templates from config, fetches two bodies through the activity's apiClient, and
 * onPostExecute parses them into the CityWeatherPage in loadedData and binds the views. Mode 1
 * therefore needs the caller to set activityRef and loadedData before execute.
 */
package app.searchcity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.my_world_weather.weather.CityWeatherActivity;
import hko.vo.weather.CityForecast;
import hko.vo.weather.CityPresentWeather;
import hko.vo.wmomember.Region;
import hko.vo.wmomember.SearchTag;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.weather.page.CityWeatherBinder;
import app.weather.page.CityWeatherPage;
import config.AssetConfigUtils;
import util.StringUtils;
import data.IconMapLoader;

/**
 * Mode 0 loads the search data for SearchCityActivity; mode 1 fetches the
 * forecast and present weather of one city for CityWeatherActivity.
 */
public final class DataLoadTask extends AsyncTask
{
    /**
     * Mode is 0 or 1, and every default branch below handles mode 1.
     */
    public final int mode;

    /**
     * The activity is held weakly, so a get() returning null makes each step that touches the
     * activity skip its UI work.
     */
    public WeakReference activityRef;

    /**
     * In mode 0 this holds the member list result. In mode 1 it holds the page that is both an
     * input (its pageId) and the target of the parsed results.
     */
    public Object loadedData;

    /**
     * In mode 0 this holds an ArrayList of SearchTag. In mode 1 it holds the forecast response
     * body.
     */
    public Serializable firstResult;

    /**
     * In mode 0 this holds the sorted region list. In mode 1 it holds the present-weather response
     * body.
     */
    public Object secondResult;

    public DataLoadTask(SearchCityActivity activity)
    {
        super();
        mode = 0;
        activityRef = new WeakReference(activity);
    }

    public DataLoadTask()
    {
        super();
        mode = 1;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        switch (mode)
        {
            case 0:
                SearchCityActivity activity = (SearchCityActivity)activityRef.get();
                if (activity == null)
                {
                    break;
                }
                String lang = activity.prefs.getLanguage();
                ArrayList arraylist = new ArrayList();
                SharedPreferences sharedpreferences = activity.getSharedPreferences("hko.my_world_weather.pref.private_storage", Context.MODE_PRIVATE);
                sharedpreferences.edit();
                activity.getSharedPreferences("hko.my_world_weather.pref.cache", Context.MODE_PRIVATE);
                sharedpreferences.edit();
                // The file name's language suffix comes from private storage, defaulting to "en",
                // while the asset fallback below uses prefs.getLanguage().
                String hints = AssetConfigUtils.readFile(activity, (new StringBuilder()).append("quicksearch_hints_list_").append(sharedpreferences.getString("hko.my_world_weather.language", "en")).toString());
                // The bundled asset is read only when the config file gives empty text.
                hints = StringUtils.isEmpty(hints) ? AssetConfigUtils.readAssetText(activity, (new StringBuilder()).append("wmomember/search_").append(lang).append(".txt").toString()) : hints;
                try
                {
                    // If the whole text fails to parse as a JSON array, the tag list stays empty
                    // and loading continues.
                    JSONArray jsonarray = new JSONArray(hints);
                    for (int j = 0; j < jsonarray.length(); j++)
                    {
                        try
                        {
                            JSONObject jsonobject = jsonarray.getJSONObject(j);
                            try
                            {
                                // Entries without an integer "key" are skipped, and any other
                                // failure on one entry drops only that entry.
                                jsonobject.getInt("key");
                            }
                            catch (JSONException jsonexception)
                            {
                                continue;
                            }
                            arraylist.add(SearchTag.create(jsonobject.toString()));
                        }
                        catch (Exception exception) { }
                    }

                }
                catch (Exception exception1) { }
                firstResult = arraylist;
                // The same list object is stored and then sorted in place, so secondResult ends up
                // sorted.
                List regions = IconMapLoader.loadRegions(activity, activity.prefs.getLanguage(), false);
                secondResult = regions;
                Collections.sort(regions, new SearchNameComparator(activity, 0));
                Iterator iterator = ((List)secondResult).iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    Region region = (Region)iterator.next();
                    if (region.getMemberList() != null)
                    {
                        // Members are sorted within each region, and a region with a null member
                        // list is left alone.
                        Collections.sort(region.getMemberList(), new SearchNameComparator(activity, 1));
                    }
                } while (true);
                loadedData = IconMapLoader.loadCityList(activity, activity.prefs.getLanguage(), false);
                break;

            default:
                BaseDrawerActivity basedraweractivity = (CityWeatherActivity)activityRef.get();
                if (basedraweractivity != null)
                {
                    String s = AssetConfigUtils.getConfigString(basedraweractivity, "city_forecast_link");
                    CityWeatherPage cityweatherpage = (CityWeatherPage)loadedData;
                    if (!StringUtils.isEmpty(s))
                    {
                        // Example: a template ending "/[id]/[lang]" with pageId 12 and language
                        // "en" becomes "/12/en". An empty template is passed to fetchBody
                        // unchanged.
                        s = s.replace("[id]", String.valueOf(cityweatherpage.pageId)).replaceAll(Pattern.quote("[lang]"), basedraweractivity.prefs.getLanguage());
                    }
                    // These fetches are blocking network calls, which is why they run in
                    // doInBackground.
                    firstResult = basedraweractivity.apiClient.fetchBody(s);
                    s = AssetConfigUtils.getConfigString(basedraweractivity, "city_present_link");
                    if (!StringUtils.isEmpty(s))
                    {
                        s = s.replace("[id]", String.valueOf(cityweatherpage.pageId)).replaceAll(Pattern.quote("[lang]"), basedraweractivity.prefs.getLanguage());
                    }
                    secondResult = basedraweractivity.apiClient.fetchBody(s);
                }
                break;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        switch (mode)
        {
            case 0:
                SearchCityActivity searchcityactivity = (SearchCityActivity)activityRef.get();
                if (searchcityactivity != null)
                {
                    // Results go to searchTags, regions (sorted) and members. The map also gets the
                    // members, then the search bar is re-enabled.
                    searchcityactivity.searchTags = (ArrayList)firstResult;
                    searchcityactivity.regions = (List)secondResult;
                    searchcityactivity.members = (List)loadedData;
                    searchcityactivity.searchBar.setEnabled(true);
                    CityMapFragment citymapfragment = searchcityactivity.mapFragment;
                    citymapfragment.members = (List)loadedData;
                    citymapfragment.refreshMarkers();
                    searchcityactivity.hideLoadingOnUi();
                }
                return;

            default:
                // The forecast and the climate are both parsed from the same first body.
                CityForecast cityforecast = CityWeatherBinder.parseCityForecast((String)firstResult);
                CityWeatherPage cityweatherpage = (CityWeatherPage)loadedData;
                cityweatherpage.forecast = cityforecast;
                // Parsing fills the page even when the activity has gone, but binding below
                // happens only if it is still alive.
                cityweatherpage.presentWeather = CityPresentWeather.create((String)secondResult);
                cityweatherpage.forecastClimate = CityWeatherBinder.parseCityClimate((String)firstResult);
                CityWeatherActivity cityweatheractivity = (CityWeatherActivity)activityRef.get();
                if (cityweatheractivity != null)
                {
                    CityWeatherBinder.bindCityView(cityweatheractivity, cityweatheractivity.requestManager, (CityWeatherPage)loadedData, cityweatheractivity.language, cityweatheractivity.getLayoutInflater(), cityweatheractivity.prefs, cityweatheractivity.iconDescriptions);
                    cityweatheractivity.hideLoadingOnUi();
                }
                return;
        }
    }

    @Override
    public final void onPreExecute()
    {
        switch (mode)
        {
        case 0:
            SearchCityActivity searchCityActivity = (SearchCityActivity)activityRef.get();
            if (searchCityActivity != null)
            {
                searchCityActivity.showLoadingOnUi();
                // The search bar stays disabled until onPostExecute has assigned the tags, regions
                // and members.
                searchCityActivity.searchBar.setEnabled(false);
            }
            return;

        default:
            BaseDrawerActivity basedraweractivity = (CityWeatherActivity)activityRef.get();
            if (basedraweractivity != null)
            {
                basedraweractivity.showLoadingOnUi();
            }
            return;
        }
    }
}
