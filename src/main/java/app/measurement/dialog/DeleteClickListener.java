/*
 * Routes a click on the delete button to MeasurementRecordDialog, which opens a confirmation alert
 * before anything is removed.
 */
package app.measurement.dialog;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {

	public final MeasurementRecordDialog owner;

	public DeleteClickListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		MeasurementRecordDialog.dispatchDeleteClick(owner, view);
	}
}
