package com.github.talderia.galtavo.util;

import com.github.talderia.galtavo.model.DatePeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Splits a date range into whole calendar months, years or weeks. Each period runs from the
 * start of its first day to the end of its last day, and the periods cover every day from the
 * range's start date to its end date.
 */
public final class DatePeriodCalculator {

    /**
     * The order of the returned periods.
     */
    public enum PeriodOrder {
        NEWEST_TO_OLDEST, OLDEST_TO_NEWEST
    }

    private DatePeriodCalculator() {
    }

    public static List<DatePeriod> monthPeriods(Calendar start, Calendar end, PeriodOrder order) {
        Calendar periodStart = startOfDay(start);
        periodStart.set(Calendar.DAY_OF_MONTH, 1);
        return periods(periodStart, end, Calendar.MONTH, order);
    }

    public static List<DatePeriod> yearPeriods(Calendar start, Calendar end, PeriodOrder order) {
        Calendar periodStart = startOfDay(start);
        periodStart.set(Calendar.DAY_OF_YEAR, 1);
        return periods(periodStart, end, Calendar.YEAR, order);
    }

    /**
     * Weeks that begin on firstDayOfWeek (a Calendar day constant), newest first.
     */
    public static List<DatePeriod> weekPeriods(Calendar end, Calendar start, int firstDayOfWeek) {
        Calendar periodStart = startOfDay(start);
        int daysBack = (periodStart.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        periodStart.add(Calendar.DAY_OF_MONTH, -daysBack);
        return periods(periodStart, end, Calendar.WEEK_OF_YEAR, PeriodOrder.NEWEST_TO_OLDEST);
    }

    /**
     * Periods of one field unit each, from periodStart until the period that holds end.
     */
    private static List<DatePeriod> periods(Calendar periodStart, Calendar end, int field, PeriodOrder order) {
        List<DatePeriod> periods = new ArrayList<>();
        Calendar cursor = (Calendar) periodStart.clone();
        while (!cursor.after(end)) {
            Calendar next = (Calendar) cursor.clone();
            next.add(field, 1);
            Calendar periodEnd = (Calendar) next.clone();
            periodEnd.add(Calendar.MILLISECOND, -1);
            periods.add(new DatePeriod((Calendar) cursor.clone(), periodEnd));
            cursor = next;
        }
        if (order == PeriodOrder.NEWEST_TO_OLDEST) {
            Collections.reverse(periods);
        }
        return periods;
    }

    private static Calendar startOfDay(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
