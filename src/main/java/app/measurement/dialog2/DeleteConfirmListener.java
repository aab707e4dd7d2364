/*
 * Handles the Delete button of the delete alert by forwarding to invokeOnDeleteConfirmed; the held
 * dialog then deletes its unit and dismisses only if the deletion succeeds.
 */
package app.measurement.dialog2;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public final EditMeasurementUnitDialog dialog;

	public DeleteConfirmListener(EditMeasurementUnitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		EditMeasurementUnitDialog.invokeOnDeleteConfirmed(dialog, dialogInterface, which);
	}
}
