package app.measurement.dialog2;

import dialog.MeasurementUnitListDialog;
import android.view.View;

/**
 * Forwards the click to MeasurementUnitListDialog.onFirstClick, together with the held dialog.
 */
public final class UnitListFirstClick implements View.OnClickListener {
	public final MeasurementUnitListDialog dialog;

	public UnitListFirstClick(MeasurementUnitListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		MeasurementUnitListDialog.onFirstClick(this.dialog, view);
	}
}
