package resources;

import com.github.talderia.galtavo.R;

/**
 * The colours a calendar MonthView reads from its style (theme attribute calendarViewStyle), by
 * index: 0 day text, 1 selected day text, 2 selected day background, 3 weekday text, 4 title.
 */
public final class CalendarViewAttrs {

    public static final int[] ATTRS = {
            R.attr.calendarDayTextColor,
            R.attr.calendarSelectedDayTextColor,
            R.attr.calendarSelectedDayBackground,
            R.attr.calendarWeekdayTextColor,
            R.attr.calendarTitleTextColor
    };

    private CalendarViewAttrs() {
    }
}
