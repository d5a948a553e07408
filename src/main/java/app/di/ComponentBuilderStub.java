/*
 * One object serves as builder, component and factories entry point at once. Each builder setter
 * ignores its argument and returns this, and build() also returns this, so any sequence of calls
 * yields the same empty component.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Map;

/**
 * The view-model component and its builder; the app has no @HiltViewModel, so both maps are empty.
 */
public final class ComponentBuilderStub implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent,
        dagger.hilt.android.components.ViewModelComponent, ViewModelComponentBuilder {

    /**
     * The handle is discarded, because no view model here reads it.
     */
    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public final dagger.hilt.android.components.ViewModelComponent build() {
        return this;
    }

    /**
     * With an empty map, the factory has no Hilt view model to create for any key.
     */
    @Override
    public final Map getHiltViewModelMap() {
        return Collections.emptyMap();
    }

    @Override
    public final Map getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }
}
