package app.di;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import hko.my_world_weather.BaseDrawerActivity;
import inject.InjectionListener;

// Activity base that owns the activity component manager and the retained saved-state holder.
public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public final Object componentLock;
    public volatile ActivityComponentManager componentManagerRef;
    public SavedStateHandleHolder savedStateHandleHolder;

    public InjectableActivity() {
        // The constructor casts this to BaseDrawerActivity, so only such subclasses can be built.
        final BaseDrawerActivity activity = (BaseDrawerActivity) this;
        componentLock = new Object();
        addOnContextAvailableListener(new InjectionListener(activity, 4));
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked creation using the volatile field and componentLock, so there is one
        // manager per activity.
        if (this.componentManagerRef == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerRef == null) {
                    this.componentManagerRef = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManagerRef;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The activity component (AppComponent) wraps the default saved-state factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained holder is fetched only when the application implements
        // GeneratedComponentManager. Otherwise savedStateHandleHolder stays null and onDestroy does
        // nothing.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
            // Give the holder the creation extras if it has none yet.
            if (this.savedStateHandleHolder.isInvalid()) {
                // A retained holder keeps its earlier extras across recreation; they are cleared
                // in onDestroy.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.savedStateHandleHolder != null) {
            // The extras are cleared so the retained holder does not keep them after this activity
            // is gone. The next onCreate sets them again.
            this.savedStateHandleHolder.clear();
        }
    }

    /**
     * Implementations must tolerate repeated calls; the shown ones guard with a flag.
     */
    public abstract void injectMembers();
}
