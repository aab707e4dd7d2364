package com.github.talderia.galtavo.util;

/**
 * Casts for values that may be null.
 */
public final class NullableUtils {

    private NullableUtils() {
    }

    public static Object asNullable(Object value) {
        return value;
    }

    /**
     * Unchecked: a value of another type fails where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value) {
        return (T) value;
    }
}
