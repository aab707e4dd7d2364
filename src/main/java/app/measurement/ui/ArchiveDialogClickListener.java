/*
 * Turns a dialog button click into MeasurementEditFragment.archiveDialogClick, forwarding the
 * captured fragment, the dialog and the button index unchanged.
 */
package app.measurement.ui;

import android.content.DialogInterface;

public final class ArchiveDialogClickListener implements DialogInterface.OnClickListener {
    public final MeasurementEditFragment editor;

    public ArchiveDialogClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MeasurementEditFragment.archiveDialogClick(this.editor, dialogInterface, i);
    }
}
