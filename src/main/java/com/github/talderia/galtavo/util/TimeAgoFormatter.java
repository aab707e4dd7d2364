/*
 * Turns the gap between two dates into English text such as "3 days ago" or "2 hours from now".
 * formatTimeAgo picks the largest RelativeTimeUnit whose length fits the absolute gap, and
 * formatInUnit divides by that unit and adds the direction.
 */
package com.github.talderia.galtavo.util;

import java.util.Date;

public class TimeAgoFormatter {

    public static String formatTimeAgo(Date now, Date date) {
        // Integer division truncates, so a gap under one second in either direction becomes 0 and
        // reads "0 seconds ago".
        long diffInSeconds = (now.getTime() - date.getTime()) / 1000;
        long absDiffInSeconds = Math.abs(diffInSeconds);

        String message;
        // Example: 90 s is at least MINUTE (60) but below HOUR (3600), so it is written in
        // minutes, and 90/60 = 1 gives "1 minute ago".
        if (absDiffInSeconds < RelativeTimeUnit.MINUTE.seconds) {
            message = formatInUnit(diffInSeconds, RelativeTimeUnit.SECOND);
        } else if (absDiffInSeconds < RelativeTimeUnit.HOUR.seconds) {
            message = formatInUnit(diffInSeconds, RelativeTimeUnit.MINUTE);
        } else if (absDiffInSeconds < RelativeTimeUnit.DAY.seconds) {
            message = formatInUnit(diffInSeconds, RelativeTimeUnit.HOUR);
        } else if (absDiffInSeconds < RelativeTimeUnit.WEEK.seconds) {
            message = formatInUnit(diffInSeconds, RelativeTimeUnit.DAY);
        } else if (absDiffInSeconds < RelativeTimeUnit.MONTH.seconds) {
            message = formatInUnit(diffInSeconds, RelativeTimeUnit.WEEK);
        } else if (absDiffInSeconds < RelativeTimeUnit.YEAR.seconds) {
            message = formatInUnit(diffInSeconds, RelativeTimeUnit.MONTH);
        } else {
            message = formatInUnit(diffInSeconds, RelativeTimeUnit.YEAR);
        }

        return message;
    }

    private static String formatInUnit(long value, RelativeTimeUnit unit) {
        // Division truncates toward zero for both signs, so -90 s also gives 1, and the sign is
        // handled separately below.
        long absDiff = Math.abs(value / unit.seconds);
        String unitName = (absDiff == 1) ? unit.singular : unit.plural;

        // A positive value means date lies before now.
        return absDiff + " " + unitName + " " + ((value < 0) ? "from now" : "ago");
    }

    public enum RelativeTimeUnit {
        SECOND("second", "seconds", 1),
        /**
         * Each unit derives from one declared above it, so their order must stay. MONTH is 30 days
         * and YEAR is 365, so 364 days reads "12 months ago".
         */
        MINUTE("minute", "minutes", SECOND.seconds * 60),
        HOUR("hour", "hours", MINUTE.seconds * 60),
        DAY("day", "days", HOUR.seconds * 24),
        WEEK("week", "weeks", DAY.seconds * 7),
        MONTH("month", "months", DAY.seconds * 30),
        YEAR("year", "years", DAY.seconds * 365);

        public final String singular;
        public final String plural;
        public final long seconds;

        RelativeTimeUnit(String singular, String plural, long seconds) {
            this.singular = singular;
            this.plural = plural;
            this.seconds = seconds;
        }

    }

}
