package app.di;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.w0_2;

import app.weather2.HttpFetcher;
import hko.my_world_weather.BaseMapFragment;
import logging.ErrorLogger;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

// Fragment base that wraps its context for component lookup and injects members on attach.
public abstract class InjectableFragment extends c4.h_2 implements d6.b_2 {

    /**
     * This field is volatile and is paired with componentLock, so component() creates the
     * component once even across threads.
     */
    public volatile dagger.hilt.android.internal.managers.f_2 generatedComponent;
    public dagger.hilt.android.internal.managers.h_2 componentManager;
    public boolean hasBaseContext;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void A(Activity activity) {
        super.A(activity);
        dagger.hilt.android.internal.managers.h_2 currentManager =
                this.componentManager;
        // When an Activity attaches again, it must be the same context the existing manager holds.
        // A retained fragment re-attached to a new activity fails this check.
        com.bumptech.glide.d_2.j(currentManager == null || dagger.hilt.android.internal.managers.f_2.b(currentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The manager is set up before injection, because o() returns it as the fragment's
        // context.
        initComponentManager();
        injectIfNeeded();
    }

    @Override
    public void B(Context context) {
        super.B(context);
        initComponentManager();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater H(Bundle savedInstanceState) {
        LayoutInflater inflater = super.H(savedInstanceState);
        // cloneInContext returns a new inflater, so the one from super stays unchanged.
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.h_2(inflater, this));
    }

    public final void initComponentManager() {
        if (this.componentManager == null) {
            Context context = super.o();
            this.componentManager = new dagger.hilt.android.internal.managers.h_2(context, this);
            this.hasBaseContext = b8.f_2.n(super.o());
        }
    }

    @Override
    public final Object component() {
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponent == null) {
                    this.generatedComponent = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return this.generatedComponent.c();
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            // Both attach paths call this, so the flag is set first to make injection run once.
            this.injected = true;
            // Only valid when this fragment is a BaseMapFragment; any other subclass throws
            // ClassCastException.
            BaseMapFragmentInjector entryPoint = (BaseMapFragmentInjector) component();
            ((BaseMapFragment) this).utilHelper =
                    (HttpFetcher) ((FragmentInjectorComponent) entryPoint).singletonComponent.settingsProvider.get();
        }
    }

    @Override
    public final w0_2 i() {
        w0_2 defaultViewModelProviderFactory = super.i();
        b6.b_2 entryPoint = (b6.b_2) a.a_2.m(this, b6.b_2.class);
        ((FragmentInjectorComponent) entryPoint).activityComponent.getClass();
        Map emptyMap = Collections.emptyMap();
        ErrorLogger errorLogger = new ErrorLogger(17);
        // requireNonNull fails at once if super.i() returned null.
        return new b6.e(emptyMap, Objects.requireNonNull(defaultViewModelProviderFactory), errorLogger);
    }

    @Override
    public Context o() {
        // Returns null only while there is no host context and no base context has been recorded.
        // Otherwise it always returns the wrapping manager.
        if (super.o() == null && !this.hasBaseContext) {
            return null;
        }
        initComponentManager();
        return this.componentManager;
    }
}
