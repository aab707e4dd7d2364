/*
 * Receives a task result through ResultCallback, casts it to BackupFileResult and hands it to
 * BackupFileDialogFragment.dispatchBackupResult; a non-null result of another type throws
 * ClassCastException.
 */
package autobackup.ui;

import app.backup.BackupFileResult;

import app.task.ResultCallback;

import com.github.talderia.galtavo.feature.autobackup.BackupFileDialogFragment;

public final class BackupStatusListener implements ResultCallback {
    public final BackupFileDialogFragment owner;

    public BackupStatusListener(BackupFileDialogFragment backupFileDialogFragment) {
        this.owner = backupFileDialogFragment;
    }

    @Override
    public final void onResult(Object obj) {
        BackupFileDialogFragment.dispatchBackupResult(this.owner, (BackupFileResult) obj);
    }
}
