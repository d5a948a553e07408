package inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.di.InjectableActivity;

/**
 * Injects the activity's members once its context is available (before onCreate). The id tells
 * the activities apart; every one of them injects the same way.
 */
public final class InjectionListener implements OnContextAvailableListener {
    public final InjectableActivity activity;
    public final int id;

    public InjectionListener(InjectableActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.injectMembers();
    }
}
