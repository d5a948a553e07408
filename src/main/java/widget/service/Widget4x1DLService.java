/*
 * Queues and runs a background refresh of one 4x1 home-screen widget. startService puts the city
 * JSON and widget id into an Intent under a fixed job id. onHandleWork reads them back on a worker
 * thread, fetches the forecast JSON for the city's id and hands the city and JSON to
 * Widget4x1Provider.updateUI.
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

import widget.Widget4x1Provider;

public class Widget4x1DLService extends JobIntentService {

    public static void startService(Context context, String cityJson, int appWidgetId) {
        Intent intent = new Intent();
        intent.putExtra("extra_local_city_json", cityJson);
        intent.putExtra("extra_app_widget_id", appWidgetId);
        // The job id stays the same for every call because JobIntentService ties one id to each
        // service class.
        enqueueWork(context, Widget4x1DLService.class, JobId.WIDGET_4x1_DOWNLOAD_SERVICE, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            City city = City.getInstance(intent.getStringExtra("extra_local_city_json"));
            if (null == city) {
                return;
            }
            // If the extra is absent the id falls back to -1, and that value is still passed on to
            // updateUI.
            int appWidgetId = intent.getIntExtra("extra_app_widget_id", -1);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            //download weather info
            DownloadHelper downloadHelper = new DownloadHelper();
            String dlFun = WeatherUtils.getDLForecastLink(this, city.getId());
            String json = downloadHelper.downloadWebContent(dlFun);
            // An empty or null response means nothing is redrawn.
            if (!StringUtils.isEmpty(json)) {
                Widget4x1Provider widget4x1Provider = new Widget4x1Provider();
                widget4x1Provider.updateUI(this, appWidgetManager, appWidgetId, city, json);
            }
        } catch (Exception e) {}
    }
}
