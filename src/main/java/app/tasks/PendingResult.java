/*
 * Abstract handle to a Result2 that arrives later. Callers can block on it with a timeout, cancel
 * it, check its status code, or register callbacks for the result or for its Status.
 */
package app.tasks;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result2> {
    public interface StatusCallback {
        void onStatus(Status status);
    }

    public abstract R await(long j, TimeUnit timeUnit);

    public abstract void cancel();

    public abstract Integer getStatusCode();

    public abstract boolean isCanceled();

    public abstract void setResultCallback(ResultCallback<? super R> resultCallback);

    public abstract void setStatusCallback(StatusCallback statusCallback);
}
