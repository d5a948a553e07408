/*
 * Acts as the fragment-level Hilt component that AppComponent.fragmentComponentBuilder creates.
 * fragment and build return this instance, and the fragment argument is ignored. It has no
 * view-model setup of its own: getHiltInternalFactoryFactory asks the activity component, so each
 * call gets a new factory over an empty key map.
 */
package app.di;

import androidx.fragment.app.Fragment;

import app.searchcity.CityMapFragmentEntryPoint;
import app.weather.WeatherMapFragmentEntryPoint;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds the application and activity-level components it was built from; both are fixed at
 * construction. It is its own builder.
 */
public final class ViewModelComponent implements FragmentComponent, GeneratedComponent, BaseMapFragmentInjector,
        WeatherMapFragmentEntryPoint, CityMapFragmentEntryPoint, FragmentComponentBuilder,
        DefaultViewModelFactories.FragmentEntryPoint {

    public final ApplicationComponent singletonComponent;
    public final AppComponent activityComponent;

    public ViewModelComponent(ApplicationComponent singletonComponent, AppComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public final FragmentComponentBuilder fragment(Fragment fragment) {
        // The fragment is not stored; the same object serves as builder and as built component.
        return this;
    }

    @Override
    public final FragmentComponent build() {
        return this;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegating keeps fragments on the same view-model factory setup as their activity.
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
