/*
 * Receives a task result through ResultCallback, casts it to BackupFileResult and hands it to
 * BackupFileDialogFragment.dispatchRestoreResult; a non-null result of another type throws
 * ClassCastException.
 */
package autobackup.ui;

import app.backup.BackupFileResult;

import app.task.ResultCallback;

import com.github.talderia.galtavo.feature.autobackup.BackupFileDialogFragment;

public final class BackupResultListener implements ResultCallback {
    public final BackupFileDialogFragment owner;

    public BackupResultListener(BackupFileDialogFragment backupFileDialogFragment) {
        this.owner = backupFileDialogFragment;
    }

    @Override
    public final void onResult(Object obj) {
        BackupFileDialogFragment.dispatchRestoreResult(this.owner, (BackupFileResult) obj);
    }
}
