package app.di;

import app.component.ComponentMarker;
import app.extra.ExtraEntryPoint;
import app.extra.ExtraFragmentInjector;
import app.extra.ExtraInjector;
import app.extra.ExtraMembersInjector;
import app.extra.ExtraScreenInjector;
import app.forecast.ForecastInjector;
import app.hilt.ActivityHost;
import app.info.InfoEntryPoint;
import app.info.InfoInjector;
import app.weather.MapInjector;
import app.weather.page.PageInjector;

/**
 * Activity-level component implementing many injector and entry-point interfaces. It keeps only
 * the application component, and selfRef always refers to this instance.
 */
public final class AppComponent implements ActivityHost, dagger.hilt.android.internal.managers.g_2, ComponentMarker,
        ActivityInjector, ActivityEntryPoint, ActivityMembersInjector, ScreenInjector, MarkerInterface,
        ScreenEntryPoint, ScreenMembersInjector, FragmentInjector, FragmentEntryPoint, InfoInjector, InfoEntryPoint,
        MapInjector, ForecastInjector, ExtraInjector, ExtraEntryPoint, ExtraMembersInjector, ExtraScreenInjector,
        ExtraFragmentInjector, PageInjector {

    public final AppComponent selfRef;
    public final ApplicationComponent singletonComponent;

    public AppComponent(ApplicationComponent singletonComponent, ActivityComponent settingsProvider) {
        this.selfRef = this;
        this.singletonComponent = singletonComponent;
    }
}
