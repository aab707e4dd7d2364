package app.measurement.dialog2;

import com.github.talderia.galtavo.model.MeasurementUnit;

/**
 * Passes the picked unit to PeriodSetting.onUnitSelected, together with the held dialog.
 */
public final class UnitSelectedCallback implements PeriodSetting.UnitPickerListener.UnitCallback {
	public final PeriodSetting dialog;

	public UnitSelectedCallback(PeriodSetting dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onUnitPicked(MeasurementUnit measurementUnit) {
		PeriodSetting.onUnitSelected(this.dialog, measurementUnit);
	}
}
