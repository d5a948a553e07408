package widget.service;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.weather.page.CityWeatherBinder;
import app.weather2.AppPreferences;
import app.weather2.HttpFetcher;

import data.IconMapLoader;

import hko.vo.weather.City;
import hko.vo.weather.CityForecast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import widget.Widget2x1Provider;
import widget.Widget4x1Provider;
import widgetbase.BaseWidgetProvider;

/**
 * Fetches the forecast of the widgets' city and draws every widget of one provider with it.
 * The city is the homepage's first: the located one when following the location, else the first
 * bookmark.
 */
public abstract class BaseWidgetWorker extends Worker {
    public final HttpFetcher fetcher;

    public BaseWidgetWorker(Context context, WorkerParameters workerParams, HttpFetcher fetcher) {
        super(context, workerParams);
        this.fetcher = fetcher;
    }

    /** The provider whose widgets this worker draws. */
    public abstract BaseWidgetProvider createProvider();

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AppPreferences appPrefs = new AppPreferences(context);
        ArrayList<String> bookmarks = appPrefs.getBookmarkCities();
        String cityId = appPrefs.isAutoLocate() || bookmarks.isEmpty() ? appPrefs.getAutoLocateCid() : bookmarks.get(0);
        String forecastJson = fetcher.fetchBody(CityWeatherBinder.buildCityForecastUrl(context, Integer.parseInt(cityId)));
        return draw(context, createProvider(), forecastJson) ? Result.success() : Result.retry();
    }

    /**
     * Draws every widget of the provider from a forecast body ({"city":{...}}); false when it
     * does not parse.
     */
    public static boolean draw(Context context, BaseWidgetProvider provider, String forecastJson) {
        CityForecast forecast = CityWeatherBinder.parseCityForecast(forecastJson);
        City city;
        try {
            city = City.create(new JSONObject(forecastJson).getJSONObject("city").toString());
        } catch (Exception e) {
            city = null;
        }
        if (forecast == null || city == null) {
            return false;
        }
        String lang = new AppPreferences(context).getLanguage();
        hko.vo.wmomember.City cityInfo = IconMapLoader.findCity(city.getCityId(), IconMapLoader.loadCityList(context, lang, false));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int appWidgetId : manager.getAppWidgetIds(new ComponentName(context, provider.getClass()))) {
            provider.updateWidget(context, manager, appWidgetId, cityInfo, city, forecast, forecastJson);
        }
        return true;
    }

    /**
     * Draws both widget kinds again from the last forecast (after a display setting changed), or
     * fetches it when there is none yet.
     */
    public static void refreshWidgets(Context context) {
        String forecastJson = new AppPreferences(context).prefs.getString("hko.widget.data_source", "");
        if (draw(context, new Widget2x1Provider(), forecastJson)) {
            draw(context, new Widget4x1Provider(), forecastJson);
        } else {
            requestUpdate(context);
        }
    }

    /** Fetches the forecast again for both widget kinds (after the homepage got new data). */
    public static void requestUpdate(Context context) {
        WorkManager.getInstance(context).enqueue(Arrays.asList(
                new OneTimeWorkRequest.Builder(Widget2x1DLWorker.class).setConstraints(networkConstraints()).build(),
                new OneTimeWorkRequest.Builder(Widget4x1DLWorker.class).setConstraints(networkConstraints()).build()));
    }

    /**
     * Schedules the hourly update of one widget kind as unique work.
     */
    public static void enqueuePeriodic(Context context, String name, Class<? extends BaseWidgetWorker> workerClass, ExistingPeriodicWorkPolicy policy) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(workerClass, 1, TimeUnit.HOURS)
                .setConstraints(networkConstraints()).addTag(name).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, policy, request);
    }

    public static Constraints networkConstraints() {
        return new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    }
}
