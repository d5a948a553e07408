/*
 * Serves as the app-wide Hilt component. Its constructor wraps five SwitchingProvider instances,
 * each picked by an id, in caching providers and exposes them as public fields that other classes
 * read directly. For example, CustomApplication takes the three worker-factory providers to build
 * WorkManager's worker factory. The component also answers Hilt's entry-point calls for the
 * fragment context flag and for the activity-retained component builder.
 */
package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Set;

// Application-wide component holding the singleton and factory bindings.
public final class ApplicationComponent implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent {

    public final ApplicationComponent selfRef = this;
    public final ApplicationContextModule appContextModule;
    public final Provider httpFetcherProvider;
    public final Provider bgDownloaderWorkerFactoryProvider;
    public final Provider widget2x1WorkerFactoryProvider;
    public final Provider widget4x1WorkerFactoryProvider;
    public final Provider locationProviderProvider;

    public ApplicationComponent(ApplicationContextModule appContextModule) {
        this.appContextModule = appContextModule;
        // Ids 0 to 4 must match the cases in SwitchingProvider.get.
        this.httpFetcherProvider = DoubleCheck.provider(new SwitchingProvider(this, 0));
        // SingleCheck caches the first factory built but takes no lock, so two threads racing on
        // the first get may each build one.
        this.bgDownloaderWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(this, 1));
        this.widget2x1WorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(this, 2));
        this.widget4x1WorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(this, 3));
        this.locationProviderProvider = DoubleCheck.provider(new SwitchingProvider(this, 4));
    }

    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        // With no entries in the set, the flag keeps Hilt's default.
        return Collections.emptySet();
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a fresh builder bound to this component.
        return new ActivityComponent(this);
    }
}
