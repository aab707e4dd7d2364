package app.data;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Weekday and month names of the default locale, and month lengths, for drawing the calendar.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK (SUNDAY = 1 ... SATURDAY = 7); index 0 is empty.
     */
    public static String[] getShortWeekdayNames() {
        return DateFormatSymbols.getInstance().getShortWeekdays();
    }

    /**
     * Indexed by Calendar.MONTH (JANUARY = 0 ... DECEMBER = 11).
     */
    public static String[] getMonthNames() {
        return Arrays.copyOf(DateFormatSymbols.getInstance().getMonths(), 12);
    }

    /**
     * @param month zero-based month
     */
    public static int getDaysInMonth(int month, int year) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
