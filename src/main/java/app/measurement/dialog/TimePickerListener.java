/*
 * Forwards the hour and minute chosen in a TimePickerDialog to MeasurementRecordDialog, which
 * stores them in its calendar and refreshes the labels.
 */
package app.measurement.dialog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

	public final MeasurementRecordDialog owner;

	public TimePickerListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		MeasurementRecordDialog.dispatchTimeSet(owner, view, hourOfDay, minute);
	}
}
