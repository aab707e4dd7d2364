/*
 * Forwards a view click, with the clicked view, to BackupFileDialogFragment.dispatchExportClick
 * for the fragment captured at construction, keeping no other state.
 */
package autobackup.ui;

import android.view.View;

import com.github.talderia.galtavo.feature.autobackup.BackupFileDialogFragment;

public final class BackupHelpClickListener implements View.OnClickListener {
    public final BackupFileDialogFragment owner;

    public BackupHelpClickListener(BackupFileDialogFragment backupFileDialogFragment) {
        this.owner = backupFileDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        BackupFileDialogFragment.dispatchExportClick(this.owner, view);
    }
}
