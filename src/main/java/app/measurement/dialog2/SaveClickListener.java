/*
 * Forwards the save button click to invokeOnSaveClick, which checks both names and then saves the
 * held dialog's unit.
 */
package app.measurement.dialog2;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
	public final EditMeasurementUnitDialog dialog;

	public SaveClickListener(EditMeasurementUnitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		EditMeasurementUnitDialog.invokeOnSaveClick(dialog, v);
	}
}
