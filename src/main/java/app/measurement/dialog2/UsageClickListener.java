/*
 * Sends usage row clicks to invokeOnUsageClick, which blocks deletion while a measurement uses the
 * held unit and otherwise asks the user to confirm.
 */
package app.measurement.dialog2;

import android.view.View;

public final class UsageClickListener implements View.OnClickListener {
	public final EditMeasurementUnitDialog dialog;

	public UsageClickListener(EditMeasurementUnitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		EditMeasurementUnitDialog.invokeOnUsageClick(dialog, v);
	}
}
