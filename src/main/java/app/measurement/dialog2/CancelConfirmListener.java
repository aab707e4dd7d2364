/*
 * Handles the Discard button of the discard-changes alert by forwarding the alert and button id to
 * invokeOnCancelConfirmed, which dismisses the held edit dialog.
 */
package app.measurement.dialog2;

import android.content.DialogInterface;

public final class CancelConfirmListener implements DialogInterface.OnClickListener {
	public final EditMeasurementUnitDialog dialog;

	public CancelConfirmListener(EditMeasurementUnitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		EditMeasurementUnitDialog.invokeOnCancelConfirmed(dialog, dialogInterface, which);
	}
}
