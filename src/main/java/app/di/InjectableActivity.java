package app.di;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.q0_2;
import androidx.lifecycle.w0_2;

import hko.my_world_weather.BaseDrawerActivity;
import logging.ErrorLogger;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

// Activity base that owns the activity component manager and the retained saved-state holder.
public abstract class InjectableActivity extends d.n_2 implements d6.b_2 {

    public final Object componentLock;
    public volatile dagger.hilt.android.internal.managers.b_2 componentManagerRef;
    public a3.b_2 viewModelRef;

    public InjectableActivity() {
        // The constructor casts this to BaseDrawerActivity, so only such subclasses can be built.
        final BaseDrawerActivity activity = (BaseDrawerActivity) this;
        ((i1.d_2) n.d).c("androidx:appcompat", new d.l_2(activity));
        k(new d.m_2(activity, 0));
        componentLock = new Object();
        k(new d.m_2(activity, 4));
    }

    public final dagger.hilt.android.internal.managers.b_2 getComponentManager() {
        // Double-checked creation using the volatile field and componentLock, so there is one
        // manager per activity.
        if (this.componentManagerRef == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerRef == null) {
                    this.componentManagerRef = new dagger.hilt.android.internal.managers.b_2((Activity) this);
                }
            }
        }
        return this.componentManagerRef;
    }

    @Override
    public final Object component() {
        return getComponentManager().c();
    }

    @Override
    public final w0_2 i() {
        // Created once per activity. When there is no intent, null is passed instead of extras.
        if (this.p == null) {
            this.p =
                    new q0_2(getApplication(), this, getIntent() != null ? getIntent().getExtras() : null);
        }
        q0_2 savedStateRegistryOwner = this.p;
        b6.a_2 entryPoint = (b6.a_2) a.a_2.m(this, b6.a_2.class);
        ((AppComponent) entryPoint).getClass();
        Map emptyMap = Collections.emptyMap();
        ErrorLogger errorLogger = new ErrorLogger(17);
        // requireNonNull guards the q0_2 passed to b6.e.
        return new b6.e(emptyMap, Objects.requireNonNull(savedStateRegistryOwner), errorLogger);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained holder is fetched only when the application implements d6.b_2. Otherwise
        // viewModelRef stays null and onDestroy does nothing.
        if (getApplication() instanceof d6.b_2) {
            dagger.hilt.android.internal.managers.b_2 retainedManager =
                    (dagger.hilt.android.internal.managers.b_2) getComponentManager().m;
            this.viewModelRef = ((dagger.hilt.android.internal.managers.d_2) new b2.u_2(
                    (androidx.activity.n_2) retainedManager.l,
                    new androidx.emoji2.text.o_2(
                            (androidx.activity.n_2) retainedManager.m,
                            false)).r(dagger.hilt.android.internal.managers.d_2.class)).e;
            // Give the holder the creation extras if it has none yet.
            if ((y0.b_2) this.viewModelRef.k == null) {
                // A retained holder keeps its earlier extras across recreation; they are cleared
                // in onDestroy.
                this.viewModelRef.k = a();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.viewModelRef != null) {
            // The extras are cleared so the retained holder does not keep them after this activity
            // is gone. The next onCreate sets them again.
            this.viewModelRef.k = null;
        }
    }

    /**
     * Implementations must tolerate repeated calls; the shown ones guard with a flag.
     */
    public abstract void injectMembers();
}
