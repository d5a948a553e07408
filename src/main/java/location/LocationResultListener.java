/*
 * Bridges a completed Play services location Task into an RxJava emitter. It builds a
 * LocationResult, fills it only when the task succeeded with a non-null Location, and then calls
 * onNext followed by onComplete. LocationPermissionHandler creates kind 0 for last-known lookups,
 * and LocationFetcher creates kind 1 for current-location lookups.
 */
package location;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.tasks.Task;

import io.reactivex.rxjava3.core.Emitter;

import io.reactivex.rxjava3.core.ObservableEmitter;

import logging.ErrorLogger;

/**
 * When a location is found, kind 0 (last known location) sets currentFix false and any other kind
 * sets it true.
 * Both kinds emit exactly one value and then complete, even when the task failed or returned null.
 */
public final class LocationResultListener implements OnCompleteListener {

    public final int kind;
    public final ErrorLogger logger;
    /**
     * Stored as Emitter and cast back to ObservableEmitter when used. The constructor only accepts
     * an ObservableEmitter, so the cast holds.
     */
    public final Emitter emitter;

    public LocationResultListener(ErrorLogger logger, ObservableEmitter observableEmitter, int kind) {
        super();
        this.kind = kind;
        this.logger = logger;
        this.emitter = observableEmitter;
    }

    @Override
    public final void onComplete(Task task) {

        switch (kind){
            case 0:

                Emitter emitter = this.emitter;
                LocationResult locationResult = new LocationResult();

                try {

                    if(task.isSuccessful()) {

                        // getResult is read only after isSuccessful. If the cast or the read
                        // throws, the result stays empty.
                        Location location = (Location) task.getResult();

                        if (location != null) {
                            locationResult.location = location;
                            locationResult.currentFix = false;
                        }

                    }

                } catch (Exception ex) {
                    // the empty result is emitted instead
                } finally {
                    // Emitting inside finally means the value and completion go out even if a
                    // non-Exception Throwable escapes the try.
                    ObservableEmitter observableEmitter = (ObservableEmitter) emitter;
                    observableEmitter.onNext(locationResult);
                    observableEmitter.onComplete();
                }

                return;

            default:

                LocationResult locationResult2 = new LocationResult();

                try {

                    if(task.isSuccessful()) {

                        Location location = (Location) task.getResult();

                        if (location != null) {
                            locationResult2.location = location;
                            locationResult2.currentFix = true;
                        }

                    }

                } catch (Exception e) {
                    // the empty result is emitted instead
                }

                ObservableEmitter observableEmitter = (ObservableEmitter) this.emitter;
                // onNext comes before onComplete, so a downstream timeout sees the value before
                // the stream ends.
                observableEmitter.onNext(locationResult2);
                observableEmitter.onComplete();

                return;
        }

    }
}
