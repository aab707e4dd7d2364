package com.github.talderia.galtavo.util;

/**
 * Accepts records made on or before a day, so that in a list ordered newest first the first
 * accepted record is the latest one as of that day. Dates are ISO texts ("2024-03-05", with or
 * without a time after them), which sort as they read.
 *
 * @param <T> the kind of record filtered
 */
public class RecordFilter<T> {

    private final String date;

    public RecordFilter(String date) {
        this.date = date;
    }

    public boolean matches(String recordDate) {
        if (recordDate == null || date == null) {
            return false;
        }
        String recordDay = recordDate.length() > date.length() ? recordDate.substring(0, date.length()) : recordDate;
        return recordDay.compareTo(date) <= 0;
    }
}
