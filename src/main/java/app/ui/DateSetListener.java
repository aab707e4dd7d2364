/*
 * Adapts the platform DatePickerDialog callback to a DateSelectedListener by handing the listener,
 * picker and raw date parts to DatePickerDialogs.dispatchDateSet.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DatePickerDialogs.DateSelectedListener listener;

    public DateSetListener(DatePickerDialogs.DateSelectedListener listener) {
        this.listener = listener;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        DatePickerDialogs.dispatchDateSet(this.listener, datePicker, year, month, dayOfMonth);
    }
}
