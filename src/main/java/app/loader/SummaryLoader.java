/*
 * Background task that runs AutomaticBackupManager.backupSafely off the calling thread and hands
 * its BackupResult to the callback.
 */
package app.loader;

import android.content.Context;

import app.backup.AutomaticBackupManager;
import app.backup.BackupResult;
import app.task.BackgroundTask;
import app.task.ResultCallback;

public class SummaryLoader extends BackgroundTask<BackupResult> {

    public SummaryLoader(Context context, ResultCallback<BackupResult> callback) {
        super(context, callback);
    }

    @Override
    protected BackupResult computeResult() {
        return new AutomaticBackupManager(appContext).backupSafely();
    }

}
