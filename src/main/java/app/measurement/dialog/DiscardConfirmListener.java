/*
 * Handles the discard button of the unsaved-changes alert by closing MeasurementRecordDialog
 * without saving the edited value, comment, date or time.
 */
package app.measurement.dialog;

import android.content.DialogInterface;

public final class DiscardConfirmListener implements DialogInterface.OnClickListener {

	public final MeasurementRecordDialog owner;

	public DiscardConfirmListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MeasurementRecordDialog.dispatchDiscardConfirm(owner, dialog, which);
	}
}
