package com.github.talderia.galtavo.util;

import java.util.Comparator;

/**
 * A value compared with others through a given comparator.
 */
public class CalendarComparison<T> {

    private final Comparator<T> comparator;

    private final T value;

    public CalendarComparison(Comparator<T> comparator, T value) {
        this.comparator = comparator;
        this.value = value;
    }

    /** True when the comparator finds the other value equal to this one. */
    public boolean isEqualTo(T other) {
        return comparator.compare(value, other) == 0;
    }
}
