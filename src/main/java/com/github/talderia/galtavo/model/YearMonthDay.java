/*
 * Holds a date as year, 1-based month and day, and converts to and from Calendar, whose month is
 * 0-based. Nothing checks the values are in range. Calendar is lenient by default, so toCalendar
 * turns 2023-02-30 into 2 March.
 */
package com.github.talderia.galtavo.model;

import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar date without a time, written as "yyyy-MM-dd".
 */
public class YearMonthDay {

    private int year;
    private int month;
    private int day;

    public YearMonthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public static YearMonthDay fromCalendar(Calendar calendar) {
        // Adds 1 because Calendar.MONTH counts from 0; January gives 0, stored as 1.
        return new YearMonthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public String toDateString() {
        // Locale.ROOT keeps ASCII digits whatever the default locale is. For example, (2024, 3, 5)
        // gives "2024-03-05".
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    /** The date at midnight in the default time zone. */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clears the current time fields from getInstance, so the result is midnight.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YearMonthDay)) {
            return false;
        }
        YearMonthDay that = (YearMonthDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Distinct in-range dates give distinct codes; for example, (2024, 3, 5) gives (26312 + 3)
        // * 32 + 5 = 842085.
        return (year * 13 + month) * 32 + day;
    }

    @Override
    public String toString() {
        return toDateString();
    }
}
