/*
 * Factory methods that wrap an already known result in a Play services BasePendingResult whose
 * result is set at once, so it is complete as soon as it is returned.
 */
package app.tasks;

import app.playservices2.Preconditions;
import app.tasks.internal.StatusPendingResult;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResults {
    /**
     * createFailedResult hands back the stored result, so any path through BasePendingResult that
     * asks for a failure result gets that same value.
     */
    private static final class ImmediateResult<R extends Result2> extends BasePendingResult<R> {
        private final R result;

        public ImmediateResult(ApiClient apiClient, R r) {
            super(apiClient);
            this.result = r;
        }

        @Override
        protected final R createFailedResult(Status status) {
            return this.result;
        }
    }

    public static <R extends Result2> PendingResult<R> immediateResult(R r, ApiClient apiClient) {
        Preconditions.checkNotNull(r, "Result must not be null");
        // XOR with true negates the check, so a successful status throws; only failed results are
        // accepted here.
        Preconditions.checkState(r.getStatus().isSuccess() ^ true, "Status code must not be SUCCESS");
        BasePendingResult immediateResult = new ImmediateResult(apiClient, r);
        immediateResult.setResult(r);
        return immediateResult;
    }

    public static PendingResult<Status> statusResult(Status status, ApiClient apiClient) {
        Preconditions.checkNotNull(status, "Result must not be null");
        // Unlike immediateResult, this method accepts any status, including success.
        BasePendingResult<Status> statusResult = new StatusPendingResult(apiClient);
        statusResult.setResult(status);
        return statusResult;
    }
}
