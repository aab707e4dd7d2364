/*
 * Lets a unit picker report its choice back to one specific list dialog instance, which is kept in
 * a final field set at construction.
 */
package app.measurement.dialog2;

import dialog.MeasurementUnitListDialog;
import com.github.talderia.galtavo.model.MeasurementUnit;

/**
 * Passes the picked unit to MeasurementUnitListDialog.onUnitSelected, together with the held dialog.
 */
public final class UnitSelectedCallback implements MeasurementUnitListDialog.UnitPickerListener.UnitCallback {
	public final MeasurementUnitListDialog dialog;

	public UnitSelectedCallback(MeasurementUnitListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onUnitPicked(MeasurementUnit measurementUnit) {
		MeasurementUnitListDialog.onUnitSelected(this.dialog, measurementUnit);
	}
}
