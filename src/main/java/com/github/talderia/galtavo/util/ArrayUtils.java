/*
 * Holds a static bounds check that cannot be instantiated; a null array, a negative index or an
 * index at or past the length all fail.
 */
package com.github.talderia.galtavo.util;

/**
 * Array index checks.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isValidIndex(Object[] array, int index) {
        return array != null && index >= 0 && index < array.length;
    }
}
