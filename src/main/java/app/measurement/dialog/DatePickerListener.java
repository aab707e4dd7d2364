/*
 * Forwards the date chosen in a DatePickerDialog to MeasurementRecordDialog, which writes year,
 * month and day into its calendar and refreshes the labels.
 */
package app.measurement.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	public final MeasurementRecordDialog owner;

	public DatePickerListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		MeasurementRecordDialog.dispatchDateSet(owner, view, year, month, day);
	}
}
