package app.di;

import app.component.ComponentMarker;
import app.forecast.ForecastViewModelInjector;
import app.hilt.ViewModelHost;
import app.weather.MapViewModelInjector;

/**
 * Holds the application and activity-level components it was built from; both are fixed at
 * construction.
 */
public final class ViewModelComponent implements ViewModelHost, ComponentMarker, ViewModelInjector,
        MapViewModelInjector, ForecastViewModelInjector {

    public final ApplicationComponent singletonComponent;
    public final AppComponent activityComponent;

    public ViewModelComponent(ApplicationComponent singletonComponent, AppComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }
}
