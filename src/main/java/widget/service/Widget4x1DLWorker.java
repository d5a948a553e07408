/*
 * Binds the shared widget worker to the 4x1 provider. The base class fetches and parses the
 * forecast, while createProvider picks the 4x1 widgets as the ones to draw. enqueueUpdate
 * schedules this worker hourly as unique work.
 */
package widget.service;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkerParameters;

import app.weather2.HttpFetcher;

import widget.Widget4x1Provider;
import widgetbase.BaseWidgetProvider;

/**
 * Keeps the 4x1 widgets up to date (unique periodic work WIDGET_4x1_AUTO_UPDATE).
 */
public final class Widget4x1DLWorker extends BaseWidgetWorker {

    public Widget4x1DLWorker(Context context, WorkerParameters workerParams, HttpFetcher fetcher) {
        super(context, workerParams, fetcher);
    }

    @Override
    public BaseWidgetProvider createProvider() {
        // Only this provider's class decides which widget ids get drawn.
        return new Widget4x1Provider();
    }

    public static void enqueueUpdate(Context context, ExistingPeriodicWorkPolicy policy) {
        // A name distinct from the 2x1 one, so the two schedules never replace each other.
        enqueuePeriodic(context, "WIDGET_4x1_AUTO_UPDATE", Widget4x1DLWorker.class, policy);
    }
}
