package app.di;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import background.BGDownloaderWorker;

import widget.service.Widget2x1DLWorker;
import widget.service.Widget4x1DLWorker;

import app.weather2.HttpFetcher;

// One per worker class; CustomApplication hands WorkManager the three through a DelegatingWorkerFactory.
public final class WorkerFactory extends androidx.work.WorkerFactory {
    public final SwitchingProvider switchingProvider;
    public final int workerId;

    public WorkerFactory(SwitchingProvider switchingProvider, int workerId) {
        this.workerId = workerId;
        this.switchingProvider = switchingProvider;
    }

    /**
     * workerId 0 builds BGDownloaderWorker, 1 builds Widget2x1DLWorker, and any other value builds
     * Widget4x1DLWorker. Each gets httpFetcherProvider's value cast to HttpFetcher. Another worker
     * class name gets null, so the next factory is asked.
     */
    @Override
    public final ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParams) {
        switch (this.workerId) {
            case 0: {
                return !BGDownloaderWorker.class.getName().equals(workerClassName) ? null : new BGDownloaderWorker(appContext, workerParams, (HttpFetcher)this.switchingProvider.component.httpFetcherProvider.get());
            }
            case 1: {
                return !Widget2x1DLWorker.class.getName().equals(workerClassName) ? null : new Widget2x1DLWorker(appContext, workerParams, (HttpFetcher)this.switchingProvider.component.httpFetcherProvider.get());
            }
        }
        return !Widget4x1DLWorker.class.getName().equals(workerClassName) ? null : new Widget4x1DLWorker(appContext, workerParams, (HttpFetcher)this.switchingProvider.component.httpFetcherProvider.get());
    }
}
