/*
 * Routes a click on the dialog's cancel button to MeasurementRecordDialog, which asks before
 * discarding unsaved value or comment edits.
 */
package app.measurement.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

	public final MeasurementRecordDialog owner;

	public CancelClickListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		MeasurementRecordDialog.dispatchCancelClick(owner, view);
	}
}
