/*
 * Result of the Drive call behind AutomaticBackupManager.getFileName. Success carries no data, and
 * Error holds either a drive access description or an exception's text.
 */
package app.backup;

import com.github.talderia.galtavo.util.ShareResult;

public class FileNameResult extends ShareResult<FileNameResult.Success, FileNameResult.Error> {
    private FileNameResult(Success success, Error error) {
        super(success, error);
    }

    public static FileNameResult success(Success object) {
        return new FileNameResult(object, null);
    }

    public static FileNameResult error(Error object) {
        return new FileNameResult(null, object);
    }

    /**
     * Empty marker, since the Drive call returns nothing the caller needs.
     */
    public static class Success {
    }

    public static class Error {
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }
    }
}
