/*
 * Base for map fragments that take their HttpFetcher from a Hilt singleton component. variant
 * picks the concrete fragment: 0 injects into a WeatherMapFragment and any other value into a
 * CityMapFragment. A subclass must therefore pass the matching value, or the cast in
 * injectIfNeeded throws ClassCastException. Attaching creates a context wrapper once and then
 * injects once, and getContext and onGetLayoutInflater hand out contexts wrapped around this
 * fragment.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.ViewModelComponent;

import app.searchcity.CityMapFragment;
import app.searchcity.CityMapFragmentEntryPoint;

import app.weather2.HttpFetcher;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

import hko.my_world_weather.BaseMapFragment;

public abstract class InjectableFragment extends BaseMapFragment {
    public ContextWrapper componentContext;
    public boolean disableGetContextFix;
    public final int variant;
    /**
     * Set on the first injection so that later onAttach calls keep the fields already injected.
     */
    public boolean injected = false;

    public InjectableFragment(int i) {
        this.variant = i;
    }

    @Override
    public final void onAttach(Activity activity) {
        switch (this.variant) {
            case 0:
                super.onAttach(activity);
                ContextWrapper manager = this.componentContext;
                // A fragment attached a second time must be attached to the same activity as the
                // existing wrapper; otherwise Preconditions.checkState throws with the given
                // message.
                Preconditions.checkState(manager == null || FragmentComponentManager.findActivity(manager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                // The wrapper is built before injection, and once built it is kept for any later
                // attach.
                ensureComponentContext();
                injectIfNeeded();
                return;
            default:
                super.onAttach(activity);
                ContextWrapper variantManager = this.componentContext;
                Preconditions.checkState(variantManager == null || FragmentComponentManager.findActivity(variantManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentContextVariant();
                injectIfNeeded();
                return;
        }
    }

    @Override
    public final void onAttach(Context context) {
        switch (this.variant) {
            case 0:
                super.onAttach(context);
                ensureComponentContext();
                injectIfNeeded();
                return;
            default:
                super.onAttach(context);
                ensureComponentContextVariant();
                injectIfNeeded();
                return;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        switch (this.variant) {
            case 0: {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                // Layout inflation goes through a clone whose context wraps this fragment, so
                // views inflated from it see that wrapper instead of the plain host context.
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            }
            default: {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            }
        }
    }

    @Override
    public final void injectIfNeeded() {
        switch (this.variant) {
            case 0:
                if (!this.injected) {
                    // The flag is set before the lookup, so a lookup that throws is not retried on
                    // the next attach.
                    this.injected = true;
                    ((WeatherMapFragment) this).httpFetcher = (HttpFetcher) ((ViewModelComponent) ((WeatherMapFragmentEntryPoint) generatedComponent())).singletonComponent.httpFetcherProvider.get();
                }
                return;
            default:
                if (!this.injected) {
                    this.injected = true;
                    ((CityMapFragment) this).httpFetcher = (HttpFetcher) ((ViewModelComponent) ((CityMapFragmentEntryPoint) generatedComponent())).singletonComponent.httpFetcherProvider.get();
                }
                return;
        }
    }

    /**
     * Creates the context wrapper only once. disableGetContextFix is taken from the base context at
     * that moment and is never refreshed afterwards.
     */
    public void ensureComponentContext() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same as ensureComponentContext; variants other than 0 call this one.
     */
    public void ensureComponentContextVariant() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        switch (this.variant) {
            case 0:
                // When super.getContext() is null, null is returned unless disableGetContextFix
                // was read as true. With the flag set, the wrapper is returned, or created from
                // the current base context.
                if (super.getContext() == null && !this.disableGetContextFix) {
                    return null;
                }
                ensureComponentContext();
                return this.componentContext;
            default:
                if (super.getContext() == null && !this.disableGetContextFix) {
                    return null;
                }
                ensureComponentContextVariant();
                return this.componentContext;
        }
    }
}
