package app.data;

import java.util.Calendar;

/**
 * One day of the calendar as day of month, zero-based month (as java.util.Calendar) and year.
 * Equal days are equal objects, so a day can key the calendar's event map.
 */
public class CalendarDay {

    private final int day;
    private final int month;
    private final int year;

    public CalendarDay(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public CalendarDay(Calendar calendar) {
        this(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * False for null.
     */
    public boolean isSameDay(CalendarDay other) {
        return other != null && other.day == day && other.month == month && other.year == year;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && isSameDay((CalendarDay) o);
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
