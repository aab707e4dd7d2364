/*
 * Receives a task result through ResultCallback, casts it to FileNameResult and hands it to
 * BackupFileDialogFragment.dispatchDeleteResult; a non-null result of another type throws
 * ClassCastException.
 */
package autobackup.ui;

import app.backup.FileNameResult;

import app.task.ResultCallback;

import com.github.talderia.galtavo.feature.autobackup.BackupFileDialogFragment;

public final class BackupErrorListener implements ResultCallback {
    public final BackupFileDialogFragment owner;

    public BackupErrorListener(BackupFileDialogFragment backupFileDialogFragment) {
        this.owner = backupFileDialogFragment;
    }

    @Override
    public final void onResult(Object obj) {
        BackupFileDialogFragment.dispatchDeleteResult(this.owner, (FileNameResult) obj);
    }
}
