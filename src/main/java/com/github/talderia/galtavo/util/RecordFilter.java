package com.github.talderia.galtavo.util;

/**
 * Accepts records of one day: a record date matches when it is that ISO date, with or without a
 * time after it.
 *
 * @param <T> the kind of record filtered
 */
public class RecordFilter<T> {

    private final String date;

    public RecordFilter(String date) {
        this.date = date;
    }

    public boolean matches(String recordDate) {
        return recordDate != null && date != null && recordDate.startsWith(date);
    }
}
