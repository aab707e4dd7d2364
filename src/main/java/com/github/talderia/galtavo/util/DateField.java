package com.github.talderia.galtavo.util;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Turns an EditText into a date field: it shows the chosen date, and a click on it opens a date
 * picker. The date may be empty (null).
 */
public class DateField {

    /**
     * Told the date the user picked; month is 0-based as in Calendar.
     */
    public interface DateSetListener {
        void onDateSet(int year, int month, int day);
    }

    private final EditText editText;
    private Calendar calendar;
    private DateSetListener listener;

    private DateField(EditText editText) {
        this.editText = editText;
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    public static DateField create(EditText editText) {
        return new DateField(editText);
    }

    public void setOnDateSetListener(DateSetListener listener) {
        this.listener = listener;
    }

    /**
     * @return a copy of the date, or null when the field is empty
     */
    public Calendar getCalendar() {
        return calendar == null ? null : (Calendar) calendar.clone();
    }

    /**
     * Shows the date, or empties the field for null.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar == null ? null : (Calendar) calendar.clone();
        editText.setText(calendar == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime()));
    }

    public void setDate(Calendar calendar) {
        setCalendar(calendar);
    }

    /**
     * The picker starts on the shown date, or today when the field is empty.
     */
    private void showPicker() {
        Calendar initial = calendar != null ? calendar : Calendar.getInstance();
        new DatePickerDialog(editText.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, day);
                setCalendar(picked);
                if (listener != null) {
                    listener.onDateSet(year, month, day);
                }
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH)).show();
    }
}
