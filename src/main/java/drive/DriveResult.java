/*
 * Wraps the outcome of a Drive request in the shared two-sided result type. The static factories
 * fill exactly one side: a Success holding the returned value, or an Error holding the exception.
 * The other side is passed as null.
 */
package drive;

import com.github.talderia.galtavo.util.ShareResult;

/**
 * The result of one Drive request: the value it returned, or the exception it failed with.
 */
public class DriveResult extends ShareResult<DriveResult.Success, DriveResult.Error> {

    /**
     * Private, so the two factories are the only way to build one, and each passes null for one
     * side.
     */
    private DriveResult(Success success, Error error) {
        super(success, error);
    }

    public static DriveResult success(Object value) {
        return new DriveResult(new Success(value), null);
    }

    public static DriveResult error(Exception exception) {
        return new DriveResult(null, new Error(exception));
    }

    public static class Success {
        private final Object value;

        public Success(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    public static class Error {
        private final Exception exception;

        public Error(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }
}
