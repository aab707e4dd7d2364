package app.measurement.dialog2;

import dialog.MeasurementUnitListDialog;
import android.view.View;

/**
 * Forwards the click to MeasurementUnitListDialog.onSecondClick, together with the held dialog.
 */
public final class UnitListSecondClick implements View.OnClickListener {
	public final MeasurementUnitListDialog dialog;

	public UnitListSecondClick(MeasurementUnitListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		MeasurementUnitListDialog.onSecondClick(this.dialog, v);
	}
}
