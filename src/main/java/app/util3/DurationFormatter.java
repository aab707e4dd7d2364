/*
 * Formats millisecond durations as compact text such as "+1d2h3m4s5ms" and prints them to a
 * PrintWriter. formatDuration splits the value into days, hours, minutes, seconds and
 * milliseconds, and writes a sign and each unit through appendUnit into a shared static buffer,
 * returning the written length. digitWidth predicts that length so the text can be left-padded to
 * a requested width. Because every call shares the buffer, formatting and printing happen under
 * lock.
 */
package app.util3;

import java.io.PrintWriter;

public final class DurationFormatter {
    /**
     * Shared output buffer, replaced with a larger one on demand and used only while lock is held.
     */
    private static char[] buffer = new char[24];
    private static final Object lock = new Object();

    // Printed width of one unit field including its suffix, or 0 when the field is left out
    private static int digitWidth(int value, int base, boolean suppress, int powerOffset) {
        // For example, an hours value of 5 after a days field (suppress true, powerOffset 2)
        // counts 3 for "05h", while the same value with no earlier field counts 2 for "5h".
        if (value <= 99 && (!suppress || powerOffset < 3)) {
            if (value <= 9 && (!suppress || powerOffset < 2)) {
                return (suppress || value > 0) ? base + 1 : 0;
            }
            return base + 2;
        }
        return base + 3;
    }

    public static void printDeltaDuration(long dateTime, long sinceTime, PrintWriter pw) {
        // A zero dateTime is treated as unset and prints "--" instead of a difference.
        if (dateTime == 0) {
            pw.print("--");
        } else {
            printDuration(dateTime - sinceTime, pw);
        }
    }

    public static void printDuration(long duration, PrintWriter pw) {
        printDurationPadded(duration, pw, 0);
    }

    public static void printDurationPadded(long duration, PrintWriter pw, int width) {
        // The lock covers both the formatting and the String copy, so concurrent callers cannot
        // overwrite each other's buffer contents.
        synchronized (lock) {
            pw.print(new String(buffer, 0, formatDuration(duration, width)));
        }
    }

    // Writes the duration like "+1d2h3m4s5ms" into the buffer, left-padded to width, and returns its length
    private static int formatDuration(long duration, int width) {
        // The buffer grows when the padding width exceeds it and is never shrunk.
        if (buffer.length < width) {
            buffer = new char[width];
        }
        // Local alias for the buffer after any replacement above.
        char[] buffer = DurationFormatter.buffer;
        // Zero skips the sign and all units and prints a bare 0 right-aligned in width, e.g. width
        // 3 gives two spaces followed by 0.
        if (duration == 0) {
            int pos = 0;
            int padding = width - 1;
            while (pos < padding) {
                buffer[pos] = ' ';
                pos++;
            }
            buffer[pos] = '0';
            return pos + 1;
        }
        int bufferSize = 0;
        // In padding mode, fields after the first present one are zero-padded, and the whole text
        // is left-padded to width.
        boolean fieldLen = width != 0;
        int sign = duration > 0 ? 43 : 45;
        if (duration < 0) {
            duration = -duration;
        }
        // For example, 93784005 ms splits into 5 ms and 93784 s, which become 1 day, 2 hours, 3
        // minutes and 4 seconds.
        int millis = (int) (duration % 1000);
        int first = (int) Math.floor((double) (duration / 1000));
        int days = 0;
        if (first >= 86400) {
            days = first / 86400;
            first -= 86400 * days;
        }
        int hours = 0;
        if (first >= 3600) {
            hours = first / 3600;
            first -= hours * 3600;
        }
        int mins = 0;
        if (first >= 60) {
            mins = first / 60;
            first -= mins * 60;
        }
        if (fieldLen) {
            int lenDays = digitWidth(days, 1, false, 0);
            int lenHours = lenDays + digitWidth(hours, 1, lenDays > 0, 2);
            int lenMins = lenHours + digitWidth(mins, 1, lenHours > 0, 2);
            int lenSecs = lenMins + digitWidth(first, 1, lenMins > 0, 2);
            // The 1 counts the sign; milliseconds take 5 chars ("005ms") when an earlier field
            // exists, and otherwise only as many digits as the value needs.
            int m = 1 + digitWidth(millis, 2, true, lenSecs > 0 ? 3 : 0);
            // Spaces are written until the sign plus all fields fill width, with m bumped so the
            // loop ends.
            while (m + lenSecs < width) {
                buffer[bufferSize] = ' ';
                bufferSize++;
                m++;
            }
        }
        buffer[bufferSize] = (char) sign;
        int bufferSize2 = bufferSize + 1;
        // Once any unit has been written, every later unit is written too, which is detected by
        // comparing its start against the position just after the sign, e.g. exactly one day
        // prints "+1d0h0m0s0ms".
        int unit = appendUnit(buffer, days, 'd', bufferSize2, false, 0);
        int unit2 = appendUnit(buffer, hours, 'h', unit, unit != bufferSize2, fieldLen ? 2 : 0);
        int unit3 = appendUnit(buffer, mins, 'm', unit2, unit2 != bufferSize2, fieldLen ? 2 : 0);
        int unit4 = appendUnit(buffer, first, 's', unit3, unit3 != bufferSize2, fieldLen ? 2 : 0);
        // Milliseconds are always written, three digits wide in padding mode once an earlier unit
        // exists; its 'm' and the 's' written below together form "ms".
        int unit5 = appendUnit(buffer, millis, 'm', unit4, true, (!fieldLen || unit4 == bufferSize2) ? 0 : 3);
        buffer[unit5] = 's';
        return unit5 + 1;
    }

    // Writes value and its unit letter at pos and returns the position after them
    private static int appendUnit(char[] chars, int value, char unit, int pos, boolean always, int zeroPad) {
        // For example, value 5 with zeroPad 3 and always true writes "005" plus the unit letter,
        // while a zero value with always false writes nothing and returns pos unchanged.
        if (always || value > 0) {
            int end;
            if (always && zeroPad >= 3 || value > 99) {
                int digit = value / 100;
                chars[pos] = (char) (digit + 48);
                end = pos + 1;
                value -= digit * 100;
            } else {
                end = pos;
            }
            if (always && zeroPad >= 2 || value > 9 || pos != end) {
                int digit = value / 10;
                chars[end] = (char) (digit + 48);
                end++;
                value -= digit * 10;
            }
            value += 48;
            chars[end] = (char) value;
            chars[end + 1] = unit;
            pos = end + 2;
        }
        return pos;
    }
}
