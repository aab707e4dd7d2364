/*
 * Result of deleting old Drive backups. Success holds the files that were deleted, and Error holds
 * a message listing every file that failed.
 */
package app.backup;

import com.github.talderia.galtavo.util.ShareResult;

import java.util.List;

import drive.DriveBackupFile;

public class TrimResult extends ShareResult<TrimResult.Success, TrimResult.Error> {
    private TrimResult(Success success, Error error) {
        super(success, error);
    }

    public static TrimResult success(Success object) {
        return new TrimResult(object, null);
    }

    public static TrimResult error(Error object) {
        return new TrimResult(null, object);
    }

    public static class Success {
        /**
         * Empty when the count was already within the limit and nothing was deleted.
         */
        private final List<DriveBackupFile> backups;

        public Success(List<DriveBackupFile> backups) {
            this.backups = backups;
        }
    }

    public static class Error {
        /**
         * Holds either one "Failed to delete" line per failed file or the text of an unexpected
         * exception.
         */
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }
    }
}
