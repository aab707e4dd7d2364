/*
 * Result of downloading a Drive file into a local File. It holds either a FileValue wrapping that
 * file or an Error with a text message. Each factory fills exactly one side and passes null for
 * the other.
 */
package app.backup;

import com.github.talderia.galtavo.util.ShareResult;

import java.io.File;

public class BackupFileResult extends ShareResult<BackupFileResult.FileValue, BackupFileResult.Error> {
    /**
     * Private, so results are built only through the two factories.
     */
    private BackupFileResult(FileValue success, Error error) {
        super(success, error);
    }

    public static BackupFileResult success(FileValue object) {
        return new BackupFileResult(object, null);
    }

    public static BackupFileResult error(Error object) {
        return new BackupFileResult(null, object);
    }

    /**
     * Wraps the File that putFile downloaded into, which is the same object the caller passed in.
     */
    public static class FileValue {
        private final File file;

        public FileValue(File file) {
            this.file = file;
        }

        public File getFile() {
            return this.file;
        }
    }

    /**
     * Holds either a Drive access description or the text of the exception that caused the
     * failure.
     */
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
