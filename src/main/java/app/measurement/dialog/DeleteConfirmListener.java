/*
 * Handles the delete button of the confirmation alert by having MeasurementRecordDialog remove the
 * edited record, post a delete event and close.
 */
package app.measurement.dialog;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	public final MeasurementRecordDialog owner;

	public DeleteConfirmListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MeasurementRecordDialog.dispatchDeleteConfirm(owner, dialog, which);
	}
}
