package com.github.talderia.galtavo.util;

/**
 * Lenient number parsing for user input and stored text. Blank or malformed input gives the
 * fallback (0 when none is given) or null, never an exception. A decimal comma is read as a
 * decimal point.
 */
public final class IntParser {

    private IntParser() {
    }

    private static String clean(String value) {
        return value == null ? "" : value.trim().replace(',', '.');
    }

    public static double parseDouble(String value, double fallback) {
        try {
            return Double.parseDouble(clean(value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseDouble(String value) {
        return parseDouble(value, 0);
    }

    public static double parseValue(String value) {
        return parseDouble(value, 0);
    }

    public static double parse(String value) {
        return parseDouble(value, 0);
    }

    public static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseOrDefault(String value, int fallback) {
        return parseInt(value, fallback);
    }

    public static Long toLong(String value) {
        try {
            return Long.valueOf(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer toInteger(String value) {
        try {
            return Integer.valueOf(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "true" or "false" in any case; anything else gives null.
     */
    public static Boolean parseBoolean(String value) {
        String text = value == null ? "" : value.trim();
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
