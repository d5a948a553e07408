package app.di;

import android.content.Context;

import androidx.work.WorkerParameters;

import background.BGDownloaderWorker;

import widget.service.Widget2x1DLWorker;
import widget.service.Widget4x1DLWorker;

import app.common.BaseWorker;
import app.weather2.HttpFetcher;

public final class WorkerFactory {
    public final SwitchingProvider dependencies;
    public final int workerId;

    public WorkerFactory(SwitchingProvider settingsProvider, int workerId) {
        this.workerId = workerId;
        this.dependencies = settingsProvider;
    }

    /**
     * workerId 0 builds BGDownloaderWorker, 1 builds Widget2x1DLWorker, and any other value builds
     * Widget4x1DLWorker. Each gets settingsProvider's value cast to HttpFetcher.
     */
    public final BaseWorker createWorker(Context appContext, WorkerParameters workerParams) {
        switch (this.workerId) {
            case 0: {
                return new BGDownloaderWorker(appContext, workerParams, (HttpFetcher)this.dependencies.component.settingsProvider.get());
            }
            case 1: {
                return new Widget2x1DLWorker(appContext, workerParams, (HttpFetcher)this.dependencies.component.settingsProvider.get());
            }
        }
        return new Widget4x1DLWorker(appContext, workerParams, (HttpFetcher)this.dependencies.component.settingsProvider.get());
    }
}
