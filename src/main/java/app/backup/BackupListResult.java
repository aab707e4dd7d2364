/*
 * Result of listing Drive backups. It holds either the list of backups, sorted newest first by the
 * listing code, or a Failure with a type, message and optional exception. fromDriveError converts
 * a failed drive access check into a Failure so callers see one error type. The success and error
 * factories are package-private, while fromDriveError is public.
 */
package app.backup;

import com.github.talderia.galtavo.util.ShareResult;

import java.util.List;

import drive.DriveBackupFile;

public class BackupListResult extends ShareResult<BackupListResult.Backups, BackupListResult.Failure> {
    private BackupListResult(Backups success, Failure error) {
        super(success, error);
    }

    static BackupListResult success(Backups object) {
        return new BackupListResult(object, null);
    }

    static BackupListResult error(Failure object) {
        return new BackupListResult(null, object);
    }

    /**
     * Each drive access error type maps to the Failure type of the same name. The message is
     * carried over and the exception is left null because the access check does not produce one.
     */
    public static BackupListResult fromDriveError(DriveManagerResult.Error error) {
        Failure.ErrorType errorType;
        switch (error.getType()) {
            case DEVICE_OFFLINE:
                errorType = Failure.ErrorType.DEVICE_OFFLINE;
                break;

            case GOOGLE_PLAY_SERVICES_NOT_AVAILABLE:
                errorType = Failure.ErrorType.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE;
                break;

            case GOOGLE_SIGN_IN_REQUIRED:
                errorType = Failure.ErrorType.GOOGLE_SIGN_IN_REQUIRED;
                break;

            case GOOGLE_DRIVE_SERVICE_ERROR:
                errorType = Failure.ErrorType.GOOGLE_DRIVE_SERVICE_ERROR;
                break;

            // The default label is grouped with UNKNOWN, so any drive access type added later also
            // maps to UNKNOWN.
            default:
            case UNKNOWN:
                errorType = Failure.ErrorType.UNKNOWN;
                break;
        }

        return error(new Failure(errorType, error.getMessage(), null));
    }

    public static class Backups {
        private final List<DriveBackupFile> backups;

        public Backups(List<DriveBackupFile> backups) {
            this.backups = backups;
        }

        public List<DriveBackupFile> getBackups() {
            return this.backups;
        }
    }

    /**
     * The type lets callers branch on the cause, for example performBackup special-cases
     * GOOGLE_REAUTHENTICATION_REQUIRED.
     */
    public static class Failure {
        private final String message;
        private final ErrorType type;

        /**
         * Null when the failure comes from fromDriveError. Otherwise it is the exception raised
         * during listing or caught by listBackupsSafely.
         */
        private final Exception exception;

        public enum ErrorType {
            UNKNOWN,
            DEVICE_OFFLINE,
            GOOGLE_PLAY_SERVICES_NOT_AVAILABLE,
            GOOGLE_SIGN_IN_REQUIRED,
            /**
             * Set only when the listing exception is a ReauthenticationRequiredException.
             */
            GOOGLE_REAUTHENTICATION_REQUIRED,
            GOOGLE_DRIVE_SERVICE_ERROR,
            GOOGLE_DRIVE_GET_FILES_ERROR
        }

        public Failure(ErrorType type, String message, Exception exception) {
            this.type = type;
            this.message = message;
            this.exception = exception;
        }

        public String getMessage() {
            return this.message;
        }

        public ErrorType getType() {
            return this.type;
        }
    }
}
