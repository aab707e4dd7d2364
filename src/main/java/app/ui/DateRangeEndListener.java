/*
 * Date-selected listener bound to one fragment and one CustomDateRange; each picked date is
 * forwarded with both to GraphFragment.forwardApplyEndDate.
 */
package app.ui;

import java.util.Calendar;

public final class DateRangeEndListener implements DatePickerDialogs.DateSelectedListener {
    public final GraphFragment fragment;
    /**
     * Fixed at construction, so every selection goes to the same range object.
     */
    public final GraphFragment.CustomDateRange customDateRange;

    public DateRangeEndListener(GraphFragment fragment, GraphFragment.CustomDateRange customDateRange) {
        this.fragment = fragment;
        this.customDateRange = customDateRange;
    }

    @Override // app.ui.DatePickerDialogs.DateSelectedListener
    public final void onDateSelected(Calendar calendar) {
        GraphFragment.forwardApplyEndDate(this.fragment, this.customDateRange, calendar);
    }
}
