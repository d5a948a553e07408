/*
 * Refreshes one 2x1 home-screen widget with a city's forecast in the background. startService
 * packs the city JSON and widget id into an Intent and queues it. onHandleWork later runs on a
 * worker thread, rebuilds the City, downloads that city's forecast JSON and passes it to
 * Widget2x1Provider.updateUI to redraw the widget.
 */
package widget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import common.DownloadHelper;
import common.service.util.JobId;

import hko.my_world_weather.weather.WeatherUtils;

import org.apache.commons.lang3.StringUtils;

import vo.wmomember.City;

import widget.Widget2x1Provider;

public class Widget2x1DLService extends JobIntentService {

    public static void startService(Context context, String cityJson, int appWidgetId) {
        Intent intent = new Intent();
        intent.putExtra("extra_local_city_json", cityJson);
        intent.putExtra("extra_app_widget_id", appWidgetId);
        // JobIntentService expects one job id per service class, so every call reuses this
        // constant.
        enqueueWork(context, Widget2x1DLService.class, JobId.WIDGET_2x1_DOWNLOAD_SERVICE, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            City city = City.getInstance(intent.getStringExtra("extra_local_city_json"));
            // Without a parsed city there is no id to build the forecast link from, so the widget
            // is left as it is.
            if (null == city) {
                return;
            }
            int appWidgetId = intent.getIntExtra("extra_app_widget_id", -1);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            //download weather info
            DownloadHelper downloadHelper = new DownloadHelper();
            String dlFun = WeatherUtils.getDLForecastLink(this, city.getId());
            String json = downloadHelper.downloadWebContent(dlFun);
            // A null or empty download skips the redraw, so the widget keeps showing its last
            // content.
            if (!StringUtils.isEmpty(json)) {
                Widget2x1Provider widget2x1Provider = new Widget2x1Provider();
                widget2x1Provider.updateUI(this, appWidgetManager, appWidgetId, city, json);
            }
        } catch (Exception e) {}
    }
}
