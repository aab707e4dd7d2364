/*
 * Background task that lists the available backups through
 * AutomaticBackupManager.listBackupsSafely and passes that result back unchanged.
 */
package app.loader;

import android.content.Context;

import app.backup.AutomaticBackupManager;
import app.backup.BackupListResult;
import app.task.BackgroundTask;
import app.task.ResultCallback;

public class ProfileLoader extends BackgroundTask<BackupListResult> {

    public ProfileLoader(Context context, ResultCallback<BackupListResult> callback) {
        super(context, callback);
    }

    @Override
    protected BackupListResult computeResult() {
        return new AutomaticBackupManager(appContext).listBackupsSafely();
    }

}
