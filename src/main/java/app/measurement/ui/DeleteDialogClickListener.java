/*
 * Turns a dialog button click into MeasurementEditFragment.deleteDialogClick, forwarding the
 * captured fragment, the dialog and the button index unchanged.
 */
package app.measurement.ui;

import android.content.DialogInterface;

public final class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    public final MeasurementEditFragment editor;

    public DeleteDialogClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MeasurementEditFragment.deleteDialogClick(this.editor, dialogInterface, i);
    }
}
