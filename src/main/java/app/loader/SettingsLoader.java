/*
 * Background task that lists backups and reduces the list to the first entry, treated as the last
 * full backup, wrapped in a LoadResult. A listing failure is carried over as the LoadResult's
 * error, so callers check one result type either way.
 */
package app.loader;

import android.content.Context;

import app.backup.AutomaticBackupManager;
import app.backup.BackupListResult;
import app.backup.data.BackupSource;
import app.task.BackgroundTask;
import app.task.ResultCallback;

import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.ShareResult;

public class SettingsLoader extends BackgroundTask<SettingsLoader.LoadResult> {

    public SettingsLoader(Context context, ResultCallback<LoadResult> callback) {
        super(context, callback);
    }

    @Override
    protected LoadResult computeResult() {
        ShareResult<BackupListResult.Backups, BackupListResult.Failure> result = new AutomaticBackupManager(appContext).listBackupsSafely();
        if (result.isSuccess()) {
            // Whichever backup the manager lists first becomes the value, so the listing's order
            // decides what counts as the last full backup; an empty list goes through firstOrNull
            // into the Optional.
            Optional<BackupSource> lastFullBackup = Optional.of(CollectionUtils.firstOrNull(result.getValue().getBackups()));
            return LoadResult.success(new LoadResult.SuccessValue(lastFullBackup));
        } else {
            BackupListResult.Failure failure = result.getError();
            return LoadResult.error(new LoadResult.ErrorValue(failure));
        }
    }

    /**
     * The private constructor allows only the two factories, so each instance holds either a
     * success value or an error value, with the other null.
     */
    public static class LoadResult extends ShareResult<LoadResult.SuccessValue, LoadResult.ErrorValue> {

        private LoadResult(SuccessValue success, ErrorValue error) {
            super(success, error);
        }

        public static LoadResult error(ErrorValue error) {
            return new LoadResult(null, error);
        }

        public static LoadResult success(SuccessValue value) {
            return new LoadResult(value, null);
        }

        /**
         * Wraps the chosen backup; the Optional lets a successful load still carry no backup.
         */
        public static class SuccessValue {
            private final Optional<BackupSource> value;

            public SuccessValue(Optional<BackupSource> value) {
                this.value = value;
            }

            public Optional<BackupSource> getValue() {
                return value;
            }
        }

        /**
         * Keeps the manager's original failure so callers can inspect why listing failed.
         */
        public static class ErrorValue {

            private final BackupListResult.Failure error;

            public ErrorValue(BackupListResult.Failure error) {
                this.error = error;
            }

            public BackupListResult.Failure getError() {
                return error;
            }
        }

    }

}
