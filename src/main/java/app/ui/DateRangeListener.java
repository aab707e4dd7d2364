/*
 * Range-selected listener that forwards the chosen start and end calendars, unchanged and in that
 * order, to GraphFragment.forwardApplyDateRange with its fragment.
 */
package app.ui;

import java.util.Calendar;

public final class DateRangeListener implements DatePickerDialogs.RangeSelectedListener {
    public final GraphFragment fragment;

    public DateRangeListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.ui.DatePickerDialogs.RangeSelectedListener
    public final void onRangeSelected(Calendar start, Calendar end) {
        GraphFragment.forwardApplyDateRange(this.fragment, start, end);
    }
}
