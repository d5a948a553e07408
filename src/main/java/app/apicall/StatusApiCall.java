/*
 * Wraps a removal of this call's client key as an API call. When run, it removes the key from the
 * client's pending calls and completes the result holder's task with false. Failures sent to
 * failWithStatus are wrapped in a StatusException and set as the holder's error, and runtime
 * exceptions are set directly. run reports a DeadObjectException to the holder and then rethrows
 * it, while any other remote failure only sets the error.
 */
package app.apicall;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.api.StatusException;
import app.features.ApiFeature;
import app.support.CallTracker;
import app.tasks.ResultSource;

import com.google.android.gms.common.api.Status;

public final class StatusApiCall extends ApiCall {
    public final ResultSource resultHolder;
    public final ClientKey clientKey;

    public StatusApiCall(ClientKey clientKey, ResultSource resultHolder) {
        super(4);
        this.resultHolder = resultHolder;
        this.clientKey = clientKey;
    }

    @Override
    public final boolean requiresFeatures(ApiClient client) {
        // The pending entry for clientKey is only looked up here, not removed, and the method
        // always returns false.
        androidx.activity.h_2.m(client.pendingCalls.get(this.clientKey));
        return false;
    }

    @Override
    public final ApiFeature[] getFeatures(ApiClient client) {
        // Same lookup as requiresFeatures; no features are returned, only null.
        androidx.activity.h_2.m(client.pendingCalls.get(this.clientKey));
        return null;
    }

    @Override
    public final void failWithStatus(Status status) {
        // The status is wrapped so the holder receives an exception it can carry as its error.
        StatusException statusResult = new StatusException(status);
        this.resultHolder.setError(statusResult);
    }

    @Override
    public final void failWithException(RuntimeException e) {
        this.resultHolder.setError(e);
    }

    @Override
    public final void run(ApiClient client) throws DeadObjectException {
        try {
            // lets the checked catch clauses below compile
            if (false) {
                throw (DeadObjectException) null;
            }
            this.finishRemoval(client);
        } catch (DeadObjectException e) {
            this.failWithStatus(ApiCall.toStatus(e));
            throw e;
        } catch (RemoteException e2) {
            // Other remote failures become a Status and end here without rethrowing.
            this.failWithStatus(ApiCall.toStatus(e2));
        } catch (RuntimeException e3) {
            this.resultHolder.setError(e3);
        }
    }

    /**
     * No tracking is done for this call type.
     */
    @Override
    public final void track(CallTracker tracker, boolean bl) {
    }

    public final void finishRemoval(ApiClient client) {
        // The key is removed before the task completes, so anything reacting to the result finds
        // the entry already gone.
        androidx.activity.h_2.m(client.pendingCalls.remove(this.clientKey));
        Boolean bl = Boolean.FALSE;
        this.resultHolder.task.setResult(bl);
    }
}
