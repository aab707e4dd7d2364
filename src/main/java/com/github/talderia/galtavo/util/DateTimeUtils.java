package com.github.talderia.galtavo.util;

import android.content.Context;
import android.text.format.DateFormat;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

/**
 * Conversions between the stored ISO strings (dates "2026-12-17", date-times with their offset
 * "2026-12-17T18:30:00+01:00") and the threetenbp types, in the device's time zone.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * @return null when the text is null or not an ISO date
     */
    public static LocalDate toLocalDate(String isoDate) {
        if (isoDate == null) {
            return null;
        }
        try {
            return LocalDate.parse(isoDate);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public static String toIsoDateTimeString(OffsetDateTime dateTime) {
        return dateTime == null ? null : DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime);
    }

    public static OffsetDateTime toOffsetDateTime(LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).toOffsetDateTime();
    }

    public static OffsetDateTime getOffsetDateTime(Instant instant) {
        return OffsetDateTime.ofInstant(instant, ZoneId.systemDefault());
    }

    public static OffsetDateTime fromInstant(Instant instant) {
        return getOffsetDateTime(instant);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static boolean is24Hour(Context context) {
        return is24HourFormat(context);
    }
}
