/*
 * Routes a click on the save button to MeasurementRecordDialog, which checks the value and then
 * inserts or updates the record.
 */
package app.measurement.dialog;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {

	public final MeasurementRecordDialog owner;

	public SaveClickListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		MeasurementRecordDialog.dispatchSaveClick(owner, view);
	}
}
