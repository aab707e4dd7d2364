/*
 * Forwards a dialog button click to AutomaticBackupActivity.handleDialogClick, passing the
 * activity captured at construction along with the clicked dialog and the button index unchanged.
 */
package autobackup.ui;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.autobackup.AutomaticBackupActivity;

public final class BackupDialogClickListener implements DialogInterface.OnClickListener {
    public final AutomaticBackupActivity activity;

    public BackupDialogClickListener(AutomaticBackupActivity automaticBackupActivity) {
        this.activity = automaticBackupActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AutomaticBackupActivity.handleDialogClick(this.activity, dialogInterface, i);
    }
}
