/*
 * Serves as the activity-level Hilt component, and activity and build both return this instance,
 * with the activity argument ignored. fragmentComponentBuilder creates a new ViewModelComponent on
 * each call over the same application component and this instance. That fragment component
 * forwards its view-model factory request back to getHiltInternalFactoryFactory here, so
 * activities and fragments use the same factory setup.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import favourite.FavouriteActivityInjector;
import favourite.FavouriteEditActivityInjector;
import mapinfo.MapInfoActivityInjector;
import searchcity.SearchCityActivityInjector;
import settings.SettingAboutActivityInjector;
import settings.SettingActivityInjector;
import settings.SettingLangDevActivityInjector;
import settings.WeatherIconLegendActivityInjector;
import weather.CityWeatherActivityInjector;

import java.util.Collections;

/**
 * Activity-level component implementing many injector and entry-point interfaces. It keeps only
 * the application component, and selfRef always refers to this instance. It is its own builder.
 */
public final class AppComponent implements dagger.hilt.android.components.ActivityComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, ActivityComponentBuilder,
        DefaultViewModelFactories.ActivityEntryPoint, MarkerInterface, AboutBaseActivityInjector,
        AboutLangDevActivityInjector, AccessibilityStatementActivityInjector, DisclaimerAgreementActivityInjector,
        HomepageActivityInjector, IntroActivityInjector, MainActivityInjector, WebViewActivityInjector,
        PrivacyAgreementActivityInjector, FavouriteActivityInjector, FavouriteEditActivityInjector,
        MapInfoActivityInjector, SearchCityActivityInjector, SettingAboutActivityInjector, SettingActivityInjector,
        SettingLangDevActivityInjector, WeatherIconLegendActivityInjector, CityWeatherActivityInjector {

    public final AppComponent selfRef;
    public final ApplicationComponent singletonComponent;

    public AppComponent(ApplicationComponent singletonComponent, ActivityComponent activityRetainedComponent) {
        this.selfRef = this;
        this.singletonComponent = singletonComponent;
    }

    @Override
    public final ActivityComponentBuilder activity(Activity activity) {
        // The activity is not kept; one object serves as builder and as built component.
        return this;
    }

    @Override
    public final dagger.hilt.android.components.ActivityComponent build() {
        return this;
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // A new fragment-level component is created per call, with no caching.
        return new ViewModelComponent(singletonComponent, this);
    }

    /**
     * A new InternalFactoryFactory and a new ComponentBuilderStub are built on every call;
     * ViewModelComponent delegates here, so fragments get this same configuration.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The app has no @HiltViewModel, so the key set is empty.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.emptyMap(), new ComponentBuilderStub());
    }
}
