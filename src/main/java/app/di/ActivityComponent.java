/*
 * Acts as a Hilt activity-retained component and as its own builder: savedStateHandleHolder and
 * build both return this same instance, and the holder argument is ignored. It keeps the
 * application component and a DoubleCheck-wrapped ProviderFactory. Because of that wrapper,
 * getActivityRetainedLifecycle returns one RetainedLifecycleImpl for the life of this instance.
 * activityComponentBuilder creates a new AppComponent on each call, linked to the application
 * component and to this instance.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

// Retained (per activity, across recreation) component; it is its own builder.
public final class ActivityComponent implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent,
        ActivityRetainedComponent, ActivityRetainedComponentBuilder {

    public final ActivityComponent selfRef = this;
    public final ApplicationComponent singletonComponent;
    public final Provider providerFactory;

    public ActivityComponent(ApplicationComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        // DoubleCheck caches the first value it gets, so every lifecycle request on this component
        // shares one object rather than getting a new one from ProviderFactory.
        this.providerFactory = DoubleCheck.provider(new ProviderFactory());
    }

    @Override
    public final ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is dropped; no field of this component records it.
        return this;
    }

    @Override
    public final ActivityRetainedComponent build() {
        return this;
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Nothing is cached here: every call builds a separate activity-level component.
        return new AppComponent(singletonComponent, this);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) providerFactory.get();
    }
}
