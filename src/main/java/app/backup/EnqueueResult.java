/*
 * Result of scheduling the background backup. Both sides are empty markers, so it only tells
 * success from failure. A scheduling call skipped by the one-hour throttle also counts as success.
 */
package app.backup;

import com.github.talderia.galtavo.util.ShareResult;

public class EnqueueResult extends ShareResult<EnqueueResult.Success, EnqueueResult.Failure> {
    private EnqueueResult(Success success, Failure failure) {
        super(success, failure);
    }

    public static EnqueueResult success(Success object) {
        return new EnqueueResult(object, null);
    }

    public static EnqueueResult error(Failure object) {
        return new EnqueueResult(null, object);
    }

    public static class Success {
    }

    /**
     * Carries no detail, because enqueueBackupSafely drops the caught exception.
     */
    public static class Failure {
    }
}
