package com.github.talderia.galtavo.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds sets of strings, such as the table names a loader watches.
 */
public final class SetUtils {

    private SetUtils() {
    }

    public static Set<String> setOf(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    public static Set<String> asSet(String... values) {
        return setOf(values);
    }

    public static Set<String> ofTables(String... tables) {
        return setOf(tables);
    }

    public static Set<String> toSet(String... values) {
        return setOf(values);
    }
}
