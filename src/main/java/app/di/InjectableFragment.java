/*
 * Gives a map fragment Hilt injection. On attach, it first wraps the fragment's context in a
 * component context, then injects httpFetcher once. getContext() and the layout inflater hand out
 * that wrapped context. The fragment component is created lazily and at most once, using
 * double-checked locking on componentLock.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.SupportMapFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.weather2.HttpFetcher;
import hko.my_world_weather.BaseMapFragment;

// Fragment base that wraps its context for component lookup and injects members on attach.
public abstract class InjectableFragment extends SupportMapFragment implements GeneratedComponentManager<Object> {

    /**
     * This field is volatile and is paired with componentLock, so generatedComponent() creates the
     * component once even across threads.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Built on first use and kept for the fragment's life. It is also the value getContext()
     * returns.
     */
    public ContextWrapper componentContext;
    /**
     * Read once when the wrapper is built. It decides whether getContext() may return the wrapper
     * after the base context is gone.
     */
    public boolean disableGetContextFix;
    public final Object componentLock = new Object();
    /**
     * Set before the component lookup in injectIfNeeded, so a second attach does not inject again.
     */
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentManager =
                this.componentContext;
        // On a repeat attach, the wrapper built earlier must belong to this same activity, or
        // checkState throws with the given message.
        Preconditions.checkState(currentManager == null || FragmentComponentManager.findActivity(currentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The manager is set up before injection, because getContext() returns it as the fragment's
        // context.
        initComponentManager();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper, so views inflated by this fragment also see the
        // fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void initComponentManager() {
        // Later calls keep the first wrapper even if the base context changes.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The volatile read lets threads skip the lock once the manager exists. The second check
        // inside the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            // The component must implement both BaseMapFragmentInjector and ViewModelComponent.
            // The second cast reaches singletonComponent for the HttpFetcher provider.
            BaseMapFragmentInjector entryPoint = (BaseMapFragmentInjector) generatedComponent();
            ((BaseMapFragment) this).httpFetcher =
                    (HttpFetcher) ((ViewModelComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment component hands on to its activity component's factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // When detached and the fix is enabled, this returns null. When the fix is disabled, it
        // returns the wrapper built at the first attach.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return this.componentContext;
    }
}
