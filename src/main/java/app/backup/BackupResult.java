/*
 * Outcome of a full automatic backup. It holds either a Success with the uploaded Drive file or an
 * Error with a typed cause and message. fromDriveError covers failures of the drive access check,
 * and performBackup builds the other error types directly. Each ErrorType carries an integer code
 * so it can be stored as a number and recovered with fromCode.
 */
package app.backup;

import com.github.talderia.galtavo.util.ShareResult;

import drive.DriveBackupFile;

public class BackupResult extends ShareResult<BackupResult.Success, BackupResult.Error> {
    private BackupResult(Success success, Error error) {
        super(success, error);
    }

    public static BackupResult success(Success object) {
        return new BackupResult(object, null);
    }

    public static BackupResult error(Error object) {
        return new BackupResult(null, object);
    }

    /**
     * Only the five drive access types can come out of this mapping. The other error types such as
     * the trim, upload and backup file errors are never produced here.
     */
    public static BackupResult fromDriveError(DriveManagerResult.Error error) {
        Error.ErrorType errorType;
        switch (error.getType()) {
            case DEVICE_OFFLINE:
                errorType = Error.ErrorType.DEVICE_OFFLINE;
                break;
            case GOOGLE_PLAY_SERVICES_NOT_AVAILABLE:
                errorType = Error.ErrorType.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE;
                break;
            case GOOGLE_SIGN_IN_REQUIRED:
                errorType = Error.ErrorType.GOOGLE_SIGN_IN_REQUIRED;
                break;
            case GOOGLE_DRIVE_SERVICE_ERROR:
                errorType = Error.ErrorType.GOOGLE_DRIVE_SERVICE_ERROR;
                break;
            // UNKNOWN shares its branch with default, so an unmapped drive access type also
            // becomes UNKNOWN.
            case UNKNOWN:
            default:
                errorType = Error.ErrorType.UNKNOWN;
                break;
        }
        return error(new Error(errorType, error.getMessage()));
    }

    public static class Success {
        private final DriveBackupFile file;

        /**
         * Holds the DriveBackupFile that the upload returned.
         */
        public Success(DriveBackupFile file2) {
            this.file = file2;
        }
    }

    public static class Error {
        private final String message;
        private final ErrorType type;

        public Error(ErrorType errorType, String errorMessage) {
            this.type = errorType;
            this.message = errorMessage;
        }

        public String getMessage() {
            return this.message;
        }

        public ErrorType getType() {
            return this.type;
        }

        /**
         * Codes must stay unique, because fromCode returns the first constant whose code matches.
         */
        public enum ErrorType {
            UNKNOWN(0),
            DEVICE_OFFLINE(1),
            GOOGLE_PLAY_SERVICES_NOT_AVAILABLE(101),
            GOOGLE_SIGN_IN_REQUIRED(102),
            GOOGLE_REAUTHENTICATION_REQUIRED(103),
            GOOGLE_DRIVE_SERVICE_ERROR(104),
            GOOGLE_DRIVE_GET_BACKUPS_ERROR(105),
            GOOGLE_DRIVE_TRIM_BACKUPS_ERROR(106),
            GOOGLE_DRIVE_UPLOAD_FILE_ERROR(107),
            BACKUP_FILE_ERROR(301),
            BACKUP_FILE_STORAGE_NOT_AVAILABLE(201),
            BACKUP_FILE_COPY_ERROR(202),
            BACKUP_FILE_PREPARE_ERROR(203),
            BACKUP_FILE_UNKNOWN_ERROR(204),
            BACKUP_FILE_NOT_FOUND(205);
            
            private final int code;

            private ErrorType(int errorCode) {
                this.code = errorCode;
            }

            /**
             * Linear scan over values(). fromCode(105) returns GOOGLE_DRIVE_GET_BACKUPS_ERROR,
             * while a code with no match, such as 999, returns null, so callers must check for
             * null.
             */
            public static ErrorType fromCode(int code2) {
                for (ErrorType errorType : values()) {
                    if (code2 == errorType.code) {
                        return errorType;
                    }
                }
                return null;
            }

            public int getCode() {
                return this.code;
            }
        }
    }
}
