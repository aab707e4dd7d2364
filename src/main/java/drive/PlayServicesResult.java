/*
 * Reports whether Google Play services are usable, in the shared two-sided result form. success()
 * fills an empty Success; error() fills an Error with the status code and its message. The other
 * side stays null.
 */
package drive;

import com.github.talderia.galtavo.util.ShareResult;

/**
 * Whether Google Play services can be used, and if not, why.
 */
public class PlayServicesResult extends ShareResult<PlayServicesResult.Success, PlayServicesResult.Error> {

    private PlayServicesResult(Success success, Error error) {
        super(success, error);
    }

    public static PlayServicesResult success() {
        return new PlayServicesResult(new Success(), null);
    }

    public static PlayServicesResult error(int code, String message) {
        return new PlayServicesResult(null, new Error(code, message));
    }

    public static class Success {
    }

    /**
     * GoogleDriveHelper fills this with the availability code and GoogleApiAvailability's error
     * string for that code.
     */
    public static class Error {
        private final int code;
        private final String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
