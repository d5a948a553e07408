package widgetbase;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import app.weather2.AppPreferences;

import hko.vo.weather.CityForecast;
import hko.vo.wmomember.City;

import widget.service.BaseWidgetWorker;

/**
 * Base of the two home-screen widgets. Tapping a widget's date row (broadcast
 * widget.toggle_date_format) switches the dates between the long form (with weekday) and the
 * short one, and the widgets are drawn again from the last forecast.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, City cityInfo,
                                      hko.vo.weather.City currentCityForecast, CityForecast dayForecast, String dataSource);

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("widget.toggle_date_format".equals(intent.getAction())) {
            AppPreferences appPrefs = new AppPreferences(context);
            boolean isLong = "long".equals(appPrefs.prefs.getString("hko.widget.date_form", "long"));
            appPrefs.putString("hko.widget.date_form", isLong ? "short" : "long");
            BaseWidgetWorker.refreshWidgets(context);
        }
    }
}
