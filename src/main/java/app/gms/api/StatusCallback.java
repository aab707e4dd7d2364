/*
 * Bridges the binder callback to a result sink. It wraps each received int code in a Status and
 * delivers that Status as the result.
 */
package app.gms.api;

import com.google.android.gms.common.api.Status;

import app.results.ResultSink;

final class StatusCallback extends ServiceCallbacks {

    private final ResultSink<Status> callback;

    public StatusCallback(ResultSink<Status> callback) {
        this.callback = callback;
    }

    @Override
    public final void onStatus(int status) {
        this.callback.setResult(new Status(status));
    }

}
