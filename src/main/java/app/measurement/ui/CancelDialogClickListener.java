/*
 * Turns a dialog button click into MeasurementEditFragment.cancelDialogClick, forwarding the
 * captured fragment, the dialog and the button index unchanged.
 */
package app.measurement.ui;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final MeasurementEditFragment editor;

    public CancelDialogClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MeasurementEditFragment.cancelDialogClick(this.editor, dialogInterface, i);
    }
}
