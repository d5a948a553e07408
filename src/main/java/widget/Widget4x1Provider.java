/*
 * Renders a four-day forecast widget and manages its periodic refresh work. updateWidget chooses
 * the normal or right-to-left layout, writes the city name, then lets bindForecast fill four day
 * slots and bindClickActions attach the tap targets, pushing the result only at the end. Slot
 * views are found by the names dayTxtN, dayImgN, dayTempN, dayMaxTempN and dayMinTempN for N from
 * 1 to 4. Enabling or updating the widget enqueues Widget4x1DLWorker, and disabling it cancels
 * WIDGET_4x1_AUTO_UPDATE.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import config.AssetConfigUtils;

import localization.LocalStrings;

import widgetbase.BaseWidgetProvider;

import hko.my_world_weather.MainActivity;
import hko.my_world_weather.R;
import hko.vo.appconfig.Language;
import hko.vo.weather.CityForecast;
import hko.vo.weather.CityForecastDay;
import hko.vo.weather.WeatherTextBlock;
import hko.vo.wmomember.City;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import data.IconMapLoader;

import app.weather.page.CityWeatherBinder;

import app.weather2.AppPreferences;
import app.weather2.PendingIntentFlags;
import app.weather2.WeatherUtils;

import util.StringUtils;

import widget.service.Widget4x1DLWorker;

public final class Widget4x1Provider extends BaseWidgetProvider {
    /**
     * The forecast row broadcasts widget.toggle_date_format to this provider, and the clickable
     * area opens MainActivity as a launcher entry. The fixed request codes 200 and 100 let each
     * rebuild match the same PendingIntents.
     */
    public static void bindClickActions(Context context, LocalStrings strings, RemoteViews rv) {
        Intent widgetClickIntent = new Intent(context, Widget4x1Provider.class);
        widgetClickIntent.setAction("widget.toggle_date_format");

        PendingIntent clickExtensionIntent = PendingIntent.getBroadcast(context, 200, widgetClickIntent, PendingIntentFlags.pendingIntentFlags);
        rv.setOnClickPendingIntent(R.id.linearLayoutForecastInfoRow, clickExtensionIntent);

        ComponentName componentName = new ComponentName(context, MainActivity.class);
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed when an activity is started from a widget; with RESET_TASK_IF_NEEDED,
        // the app comes forward as if launched from its icon.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.setComponent(componentName);

        PendingIntent mClickMainIntent = PendingIntent.getActivity(context, 100, launchIntent, PendingIntentFlags.pendingIntentFlags);
        rv.setOnClickPendingIntent(R.id.clickableAreaForInApp, mClickMainIntent);
        WeatherUtils.setDescriptionIfValid(rv, R.id.clickableAreaForInApp, strings.getString("general_open_mww_"));
    }
    /**
     * Fills four slots, each from day list entry N-1 for slot N. With a three-day list, slots 1 to
     * 3 are shown and slot 4 is hidden with "--" temperatures. The background uses the 4x1
     * drawables widget_tran_bg or widget_bg.
     */
    public static void bindForecast(Context context, AppPreferences appPrefs, RemoteViews rv, Language language, CityForecast forecast,
                                    boolean useLongDateForm) {
        SimpleDateFormat forecastDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Any value other than widget.transparentBG, including a missing one, keeps the default
        // background.
        String widgetBG = appPrefs.prefs.getString("my_world_weather.widget_bg", "widget.defaultBG");
        if ("widget.transparentBG".equals(widgetBG)) {
            rv.setImageViewResource(R.id.backgroundImage, AssetConfigUtils.getResourceId(context, "drawable", "widget_tran_bg"));
        } else {
            rv.setImageViewResource(R.id.backgroundImage, AssetConfigUtils.getResourceId(context, "drawable", "widget_bg"));
        }

        Map<String, WeatherTextBlock> iconDescriptionMap;
        try {
            // A failed load yields an empty map, so icons still appear but with empty
            // descriptions.
            iconDescriptionMap = IconMapLoader.loadIconMap(context, appPrefs.getLanguage());
        } catch (Exception ex) {
            iconDescriptionMap = new HashMap<>();
        }

        // show forecast for each date
        int currentDayForecastNumber = 1;
        // currentDayForecastNumber is always i + 1, turning list indexes 0 to 3 into the 1-based
        // id suffixes. The unit is read once so every slot shows the same one.
        String currentTempUnit = appPrefs.getTempUnit();
        // show up to 4 days
        for (int i = 0; i <= 3; i++) {
            // Indexes at or beyond the list size take the else branch, so a short list never
            // throws here.
            if (i < forecast.getDayForecastList().size()) {
                // there are forecast for this date
                CityForecastDay dayForecast = forecast.getDayForecastList().get(i);

                Date forecastDate = null;
                String forecastDateStr = dayForecast.getForecastDate();

                // On a ParseException, forecastDate stays null and the date text is skipped for
                // this slot only; icon and temperatures still follow.
                try {
                    forecastDate = forecastDateFormat.parse(forecastDateStr);
                } catch (ParseException e) {}

                if (forecastDate != null) {
                    String dateStrForDisplay;

                    // Long form gives " date(weekday) " with spaces at both ends; short form gives
                    // " date".
                    if (useLongDateForm) {
                        // long date format, show date and weekday
                        dateStrForDisplay = " " + WeatherUtils.formatShortDate(language, forecastDate) + "(" + WeatherUtils.getWeekdayName(language, forecastDate) + ") ";
                    } else {
                        // short date format, show date only
                        dateStrForDisplay = " " + WeatherUtils.formatShortDate(language, forecastDate);
                    }

                    rv.setTextViewText(AssetConfigUtils.getResourceId(context, "id", "dayTxt" + currentDayForecastNumber), dateStrForDisplay);
                    // The accessibility text is the abbreviated weekday in the language's locale,
                    // regardless of the date form.
                    WeatherUtils.setDescriptionIfValid(rv, AssetConfigUtils.getResourceId(context, "id", "dayTxt" + currentDayForecastNumber), new SimpleDateFormat("EEE", new Locale(language.getLocale())).format(forecastDate));
                }

                // The image and its description are set only when the named drawable resolves to a
                // nonzero id.
                String iconResName = CityWeatherBinder.iconNameFromCode(dayForecast.getWeatherIcon());
                if (AssetConfigUtils.getResourceId(context, "drawable", iconResName) != 0) {
                    rv.setImageViewResource(AssetConfigUtils.getResourceId(context, "id", "dayImg" + currentDayForecastNumber),
                            AssetConfigUtils.getResourceId(context, "drawable", iconResName));

                    try {
                        String weatherDescription = "";
                        // The key comes from the icon code integer-divided by 100, padded via
                        // StringUtils.padLeft to width 2 with "0"; code 1203 gives 12. Any
                        // exception here leaves the icon set without a description.
                        WeatherTextBlock weatherTxtBlk = iconDescriptionMap.get(StringUtils.padLeft(2,
                                String.valueOf(dayForecast.getWeatherIcon() / 100), "0"));

                        if (weatherTxtBlk != null) {
                            weatherDescription = weatherTxtBlk.getFirstItem();
                        }
                        WeatherUtils.setDescriptionIfValid(rv, AssetConfigUtils.getResourceId(context, "id", "dayImg" + currentDayForecastNumber), weatherDescription);
                    } catch (Exception ex) {

                    }
                }

                // The temperature value and the unit string are concatenated directly.
                rv.setTextViewText(AssetConfigUtils.getResourceId(context, "id", "dayMaxTemp" + currentDayForecastNumber),
                        dayForecast.getMaxTemperature(currentTempUnit) + currentTempUnit);
                rv.setTextViewText(AssetConfigUtils.getResourceId(context, "id", "dayMinTemp" + currentDayForecastNumber),
                        dayForecast.getMinTemperature(currentTempUnit) + currentTempUnit);

                // configure visibility, set to visible
                rv.setViewVisibility(AssetConfigUtils.getResourceId(context, "id", "dayTxt" + currentDayForecastNumber), View.VISIBLE);
                rv.setViewVisibility(AssetConfigUtils.getResourceId(context, "id", "dayImg" + currentDayForecastNumber), View.VISIBLE);
                rv.setViewVisibility(AssetConfigUtils.getResourceId(context, "id", "dayTemp" + currentDayForecastNumber), View.VISIBLE);
            } else {
                // no forecast
                rv.setViewVisibility(AssetConfigUtils.getResourceId(context, "id", "dayTxt" + currentDayForecastNumber), View.GONE);
                rv.setViewVisibility(AssetConfigUtils.getResourceId(context, "id", "dayImg" + currentDayForecastNumber), View.GONE);
                rv.setViewVisibility(AssetConfigUtils.getResourceId(context, "id", "dayTemp" + currentDayForecastNumber), View.GONE);
                // Slots with no forecast get "--" while their containers are hidden.
                rv.setTextViewText(AssetConfigUtils.getResourceId(context, "id", "dayMaxTemp" + currentDayForecastNumber), "--");
                rv.setTextViewText(AssetConfigUtils.getResourceId(context, "id", "dayMinTemp" + currentDayForecastNumber), "--");
            }

            currentDayForecastNumber++;
        }
    }

    /**
     * Any exception, including a null cityInfo when the forecast has no city name, skips
     * updateAppWidget and leaves the old display in place. The data source preference is still
     * saved first.
     */
    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId, City cityInfo,
                                hko.vo.weather.City currentCityForecast, CityForecast dayForecast, String dataSource) {
        try {
            RemoteViews rv;

            AppPreferences appPrefs = new AppPreferences(context);
            LocalStrings strings = new LocalStrings(context, appPrefs, 15, false);
            List<Language> languages = WeatherUtils.loadLanguages(context);
            Language currentLanguage = WeatherUtils.findLanguageById(appPrefs.getLanguage(), languages);

            appPrefs.putString("hko.widget.data_source", dataSource);

            // "ar" is the only language id that gets the widget_4x1_ldrtl layout.
            if ("ar".equals(currentLanguage.getId())) {
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_ldrtl);
            } else {
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
            }

            String cityName = null;

            if (currentCityForecast != null) {
                cityName = currentCityForecast.getCityName();
            }

            // cityInfo's name is the fallback only when the forecast city name is null or empty.
            if (StringUtils.isEmpty(cityName)) {
                cityName = cityInfo.getName();
            }

            rv.setTextViewText(R.id.txtViewLocation, cityName);
            WeatherUtils.setDescriptionIfValid(rv, R.id.txtViewLocation, cityName);
            bindForecast(context, appPrefs, rv, currentLanguage, dayForecast,
                    "long".equals(appPrefs.prefs.getString("hko.widget.date_form", "long")));
            bindClickActions(context, strings, rv);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }catch (Exception ex) {

        }
    }

    /**
     * Cancel errors are ignored so the superclass cleanup still runs.
     */
    @Override
    public final void onDisabled(Context context) {
        try {
            WorkManager workScheduler = WorkManager.getInstance(context);
            workScheduler.cancelUniqueWork("WIDGET_4x1_AUTO_UPDATE");
        }catch (Exception ex) {}
        super.onDisabled(context);
    }

    /**
     * Runs super first, then enqueues with UPDATE so any existing periodic request takes the
     * current spec.
     */
    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);

        try {
            Widget4x1DLWorker.enqueueUpdate(context, ExistingPeriodicWorkPolicy.UPDATE);
        }catch (Exception ex) {}
    }

    /**
     * With KEEP, an already pending periodic request is left as is rather than re-enqueued on
     * every update.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        try {
            Widget4x1DLWorker.enqueueUpdate(context, ExistingPeriodicWorkPolicy.KEEP);
        }catch (Exception ex) {}
    }
}
