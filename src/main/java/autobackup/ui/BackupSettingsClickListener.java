/*
 * Forwards a view click, with the clicked view, to BackupFileDialogFragment.dispatchDeleteClick
 * for the fragment captured at construction, keeping no other state.
 */
package autobackup.ui;

import android.view.View;

import com.github.talderia.galtavo.feature.autobackup.BackupFileDialogFragment;

public final class BackupSettingsClickListener implements View.OnClickListener {
    public final BackupFileDialogFragment owner;

    public BackupSettingsClickListener(BackupFileDialogFragment backupFileDialogFragment) {
        this.owner = backupFileDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        BackupFileDialogFragment.dispatchDeleteClick(this.owner, view);
    }
}
