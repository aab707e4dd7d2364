package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.github.talderia.galtavo.R;

import java.util.Calendar;

/**
 * Date pickers for the graph screens: one date, or a date range picked as a start date and then
 * an end date.
 */
public final class DatePickerDialogs {

    public interface DateSelectedListener {
        void onDateSelected(Calendar date);
    }

    public interface RangeSelectedListener {
        void onRangeSelected(Calendar start, Calendar end);
    }

    private DatePickerDialogs() {
    }

    /**
     * Asks for the start date (first showing earliest), then for the end date (first showing
     * today), and reports both once the end date is set. Cancelling either picker reports nothing.
     */
    public static void showDateRangePicker(final Context context, Calendar earliest, final RangeSelectedListener listener) {
        final String ok = context.getString(R.string.ok);
        createDatePicker(context, new DateSelectedListener() {
            @Override
            public void onDateSelected(final Calendar start) {
                createDatePicker(context, new DateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar end) {
                        listener.onRangeSelected(start, end);
                    }
                }, Calendar.getInstance(), context.getString(R.string.graph_custom_range_end_title), ok).show();
            }
        }, earliest, context.getString(R.string.graph_custom_range_start_title), ok).show();
    }

    /**
     * A date picker opened at initial; its positive button reports the picked date.
     */
    public static Dialog createDatePicker(Context context, DateSelectedListener listener, Calendar initial, String title, String positiveText) {
        Calendar date = initial != null ? initial : Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(context, new DateSetListener(listener),
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, dialog);
        return dialog;
    }

    /**
     * Passes the picked day on as a Calendar at the start of that day.
     *
     * @param month zero-based, as the platform picker reports it
     */
    public static void dispatchDateSet(DateSelectedListener listener, DatePicker datePicker, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        listener.onDateSelected(date);
    }
}
