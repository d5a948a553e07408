package hko.my_world_weather;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.DelegatingWorkerFactory;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

import app.di.ApplicationComponent;
import app.di.WorkerFactory;

/**
 * The Hilt application: holds the singleton component that the activities' components are built
 * from. The manifest has no WorkManager start-up entry, so WorkManager initialises itself from
 * getWorkManagerConfiguration when the app first asks for it, with the app's worker factories.
 */
public final class CustomApplication extends Application implements GeneratedComponentManager<Object>, Configuration.Provider {
    public final ApplicationComponent component = new ApplicationComponent(new ApplicationContextModule(this));

    @Override
    public final Object generatedComponent() {
        return component;
    }

    @Override
    public final Configuration getWorkManagerConfiguration() {
        DelegatingWorkerFactory workerFactory = new DelegatingWorkerFactory();
        workerFactory.addFactory((WorkerFactory) component.bgDownloaderWorkerFactoryProvider.get());
        workerFactory.addFactory((WorkerFactory) component.widget2x1WorkerFactoryProvider.get());
        workerFactory.addFactory((WorkerFactory) component.widget4x1WorkerFactoryProvider.get());
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }
}
