package debug;

import app.di.InjectableActivity;

/**
 * Injection hook the screens with a debug flag call in developer mode; like InjectionListener it
 * has the activity inject its members (injectMembers runs its branch once).
 */
public final class DebugInjector {
    public static void inject(InjectableActivity activity) {
        activity.injectMembers();
    }
}
