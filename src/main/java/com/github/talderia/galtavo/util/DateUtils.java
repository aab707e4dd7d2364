/*
 * Formats and parses dates and durations with SimpleDateFormat in the default locale, and compares
 * Calendar values by calendar day. Each parse or format call builds a new SimpleDateFormat. The
 * today, tomorrow and yesterday checks build the reference day from the current time and compare
 * year and day of year through isSameDay, while isSameDate compares year, month and day through
 * DayComparator. Durations pass through splitSeconds, then formatDurationParts for zero padding,
 * then formatDurationCore for the final string.
 */
package com.github.talderia.galtavo.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Indexed directly by day of month 1 to 31, so index 0 is not read by the callers here; days
     * 11 to 13 map to "th", and days 21, 22, 23 and 31 map to "st", "nd", "rd" and "st".
     */
    public static final String[] ordinalSuffixes = new String[]{
            "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "st"
    };

    /**
     * Builds text such as "March 22nd at 14:05" from the month name, the day with its suffix and
     * the 24-hour time, then appends in parentheses the text TimeAgoFormatter gives for the gap
     * between now and dateTime.
     */
    public static String formatDateTime(Date dateTime) {
        Date now = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        String dateString = formatCalendar(cal, "MMMM") + " " + cal.get(Calendar.DATE) +
                ordinalSuffixes[cal.get(Calendar.DATE)] + " at " + formatCalendar(cal, "HH:mm");
        return dateString + " (" + TimeAgoFormatter.formatTimeAgo(now, dateTime) + ")";
    }

    /**
     * Month is zero-based as Calendar.MONTH expects, so 0 is January; the time fields are cleared
     * to midnight in the default time zone.
     */
    public static Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // AM together with HOUR 0 gives 00:00; setting HOUR alone would keep the current AM/PM
        // marker and could land at noon.
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar parseIsoDate(String date) {
        return parseDate(date, "yyyy-MM-dd");
    }

    public static Calendar parseDate(String date, String pattern) {
        return parseWithFormat(date, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * If parsing throws ParseException the trace is printed and the returned calendar still holds
     * the current moment from Calendar.getInstance, so a failed parse yields the current date and
     * time instead of an exception.
     */
    public static Calendar parseWithFormat(String date, SimpleDateFormat format) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    public static String todayDateString() {
        return formatCalendar(Calendar.getInstance(), "yyyy-MM-dd");
    }

    public static String nowDateTimeString() {
        return formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatIsoDate(Calendar cal) {
        return formatCalendar(cal, "yyyy-MM-dd");
    }

    public static String formatCalendar(Calendar cal, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(cal.getTime());
    }

    public static int getFirstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /**
     * Example: 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 3725 % 60 = 5
     * seconds; hours are not capped at 24.
     */
    public static int[] splitSeconds(int allSeconds) {
        int hours = allSeconds / 3600;
        int minutes = (allSeconds % 3600) / 60;
        int seconds = allSeconds % 60;
        return new int[]{hours, minutes, seconds};
    }

    /**
     * Zero hours become an empty string and nonzero hours are not padded; minutes and seconds are
     * padded to two digits, so 65 gives {"", "01", "05"} and 3725 gives {"1", "02", "05"}.
     */
    public static String[] formatDurationParts(int allSeconds) {
        int[] parts = splitSeconds(allSeconds);
        int hours = parts[0], minutes = parts[1], seconds = parts[2];
        String sh = (hours == 0 ? "" : String.valueOf(hours));
        String sm = (minutes < 10 ? "0" : "") + minutes;
        String ss = (seconds < 10 ? "0" : "") + seconds;
        return new String[] {sh, sm, ss};
    }

    /**
     * Weekday name, day with its ordinal suffix, then month name and year, all in the default
     * locale.
     */
    public static String formatLongDate(Calendar cal) {
        return formatCalendar(cal, "EEEE") + " " +
                cal.get(Calendar.DATE) +
                ordinalSuffixes[cal.get(Calendar.DATE)] + " " +
                formatCalendar(cal, "MMMM yyyy");
    }

    public static String formatShortDate(Calendar cal) {
        return formatCalendar(cal, "MMMM") + " " +
                cal.get(Calendar.DATE) +
                ordinalSuffixes[cal.get(Calendar.DATE)] + " " +
                formatCalendar(cal, "yyyy");
    }

    public static String formatDuration(int allSeconds) {
        return formatDurationCore(allSeconds, true);
    }

    /**
     * With showHours true, a zero-hour value drops the hours field (65 gives "01:05"); with
     * showHours false, the empty hours become "0" (65 gives "0:01:05"). A nonzero hour count
     * always prints, so 3725 gives "1:02:05" either way.
     */
    public static String formatDurationCore(int allSeconds, boolean showHours) {
        String[] ele = formatDurationParts(allSeconds);
        String sh = ele[0], sm = ele[1], ss = ele[2];

        if (TextUtils.isEmpty(sh) && !showHours) {
            sh = "0";
        }
        if (TextUtils.isEmpty(sh)) {
            return (sm + ":" + ss);
        }
        else {
            return (sh + ":" + sm + ":" + ss);
        }
    }

    /**
     * Follows the device's 12- or 24-hour setting through Android's DateFormat for this context,
     * unlike the fixed patterns above.
     */
    public static String formatTime(Context context, Calendar cal) {
        return DateFormat.getTimeFormat(context).format(cal.getTime());
    }

    /**
     * Compares year, month and day of month via DayComparator, ignoring the time of day.
     */
    public static boolean isSameDate(Calendar calA, Calendar calB) {
        return new CalendarComparison<>(new DayComparator(), calA).isEqualTo(calB);
    }

    /**
     * Equal year and day of year mean the same calendar day; hours and smaller fields are ignored.
     */
    public static boolean isSameDay(Calendar calA, Calendar calB) {
        return calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) &&
                calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Calendar cal) {
        return isSameDay(cal, Calendar.getInstance());
    }

    /**
     * add rolls over month and year boundaries, so on the last day of a month "tomorrow" is the
     * first of the next month.
     */
    public static boolean isTomorrow(Calendar cal) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        return isSameDay(cal, tomorrow);
    }

    public static boolean isYesterday(Calendar cal) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        return isSameDay(cal, yesterday);
    }

    /**
     * Clones first so the caller's calendar is left unchanged; offsetCalendar(cal, Calendar.MONTH,
     * -1) returns a new calendar one month earlier.
     */
    public static Calendar offsetCalendar(Calendar calendar, int field, int value) {
        Calendar newCalendar = (Calendar) calendar.clone();
        newCalendar.add(field, value);
        return newCalendar;
    }

    /**
     * Orders calendars by year, then month, then day of month, returning at the first field that
     * differs; hours and smaller fields never affect the result.
     */
    public static class DayComparator implements Comparator<Calendar> {
        @Override
        public int compare(Calendar cal1, Calendar cal2) {
            // Year
            int year1 = cal1.get(Calendar.YEAR);
            int year2 = cal2.get(Calendar.YEAR);
            if (year1 != year2) {
                return Integer.valueOf(year1).compareTo(year2);
            }

            // Month
            int month1 = cal1.get(Calendar.MONTH);
            int month2 = cal2.get(Calendar.MONTH);
            if (month1 != month2) {
                return Integer.valueOf(month1).compareTo(month2);
            }

            // Day
            int day1 = cal1.get(Calendar.DAY_OF_MONTH);
            int day2 = cal2.get(Calendar.DAY_OF_MONTH);
            return Integer.valueOf(day1).compareTo(day2);
        }
    }
}
