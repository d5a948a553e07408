/*
 * Binds the shared widget worker to the 2x1 provider. doWork in the base class fetches the
 * forecast, and createProvider decides which widgets are drawn with it. enqueueUpdate registers
 * this worker as hourly unique work under a fixed name.
 */
package widget.service;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkerParameters;

import app.weather2.HttpFetcher;

import widget.Widget2x1Provider;
import widgetbase.BaseWidgetProvider;

/**
 * Keeps the 2x1 widgets up to date (unique periodic work WIDGET_2x1_AUTO_UPDATE).
 */
public final class Widget2x1DLWorker extends BaseWidgetWorker {

    public Widget2x1DLWorker(Context context, WorkerParameters workerParams, HttpFetcher fetcher) {
        super(context, workerParams, fetcher);
    }

    @Override
    public BaseWidgetProvider createProvider() {
        // A new provider per call, used to find its widget ids and draw them.
        return new Widget2x1Provider();
    }

    public static void enqueueUpdate(Context context, ExistingPeriodicWorkPolicy policy) {
        // The name is used both as the unique work name and as the tag, so the policy decides
        // whether an existing schedule is kept or replaced.
        enqueuePeriodic(context, "WIDGET_2x1_AUTO_UPDATE", Widget2x1DLWorker.class, policy);
    }
}
