/*
 * Result of checking Drive access. On success it carries a ready DriveClient. On failure it
 * carries a typed cause and an optional message. AutomaticBackupManager.checkDriveAccess produces
 * it, and BackupResult and BackupListResult convert its Error into their own error types.
 */
package app.backup;

import com.github.talderia.galtavo.util.ShareResult;

import drive.DriveClient;

public class DriveManagerResult extends ShareResult<DriveManagerResult.Success, DriveManagerResult.Error> {
    private DriveManagerResult(Success success, Error error) {
        super(success, error);
    }

    public static DriveManagerResult success(Success object) {
        return new DriveManagerResult(object, null);
    }

    public static DriveManagerResult error(Error object) {
        return new DriveManagerResult(null, object);
    }

    public static class Success {
        private final DriveClient client;

        public Success(DriveClient client) {
            this.client = client;
        }

        public DriveClient getClient() {
            return this.client;
        }
    }

    /**
     * The type tells which access check failed. The message is set only when the failing check
     * supplied detail.
     */
    public static class Error {
        private final String message;
        private final ErrorType type;

        public enum ErrorType {
            UNKNOWN,
            DEVICE_OFFLINE,
            GOOGLE_PLAY_SERVICES_NOT_AVAILABLE,
            GOOGLE_SIGN_IN_REQUIRED,
            GOOGLE_DRIVE_SERVICE_ERROR
        }

        /**
         * Used for failures that have no detail, leaving the message null.
         */
        public Error(ErrorType type) {
            this(type, null);
        }

        public Error(ErrorType type, String message) {
            this.type = type;
            this.message = message;
        }

        /**
         * Puts both fields into one line. DEVICE_OFFLINE with no message gives
         * "GoogleDriveManagerResult.Error {errorType=DEVICE_OFFLINE, errorMessage='null'}".
         */
        public String describe() {
            return "GoogleDriveManagerResult.Error {errorType=" + this.type + ", errorMessage='" + this.message + "'}";
        }

        public String getMessage() {
            return this.message;
        }

        public ErrorType getType() {
            return this.type;
        }
    }
}
