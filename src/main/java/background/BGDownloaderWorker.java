package background;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.weather2.AppPreferences;
import app.weather2.HttpFetcher;
import app.weather2.WeatherUtils;

import config.AssetConfigUtils;

/**
 * Background refresh at start-up: fetches the data summary (update_time_log_link) and, when it is
 * newer than the stored one, the member, region, search and weather-icon lists of every language.
 */
public final class BGDownloaderWorker extends Worker {
    public final HttpFetcher fetcher;

    public BGDownloaderWorker(Context context, WorkerParameters workerParams, HttpFetcher fetcher) {
        super(context, workerParams);
        this.fetcher = fetcher;
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String dataSummaryJson = fetcher.fetchBody(AssetConfigUtils.getConfigString(context, "update_time_log_link"));
        if (dataSummaryJson.isEmpty()) {
            return Result.retry();
        }
        WeatherUtils.refreshLocalizedLinks(context, new AppPreferences(context), fetcher, dataSummaryJson);
        return Result.success();
    }
}
