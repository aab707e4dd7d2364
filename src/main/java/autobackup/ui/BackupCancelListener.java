/*
 * Forwards a dialog button click, with the dialog and the clicked button index, to
 * BackupFileDialogFragment.dispatchBackupConfirm for the fragment captured at construction,
 * keeping no other state.
 */
package autobackup.ui;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.autobackup.BackupFileDialogFragment;

public final class BackupCancelListener implements DialogInterface.OnClickListener {
    public final BackupFileDialogFragment owner;

    public BackupCancelListener(BackupFileDialogFragment backupFileDialogFragment) {
        this.owner = backupFileDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BackupFileDialogFragment.dispatchBackupConfirm(this.owner, dialogInterface, i);
    }
}
