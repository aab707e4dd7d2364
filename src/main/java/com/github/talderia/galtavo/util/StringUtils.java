/*
 * Null-tolerant string helpers that shorten text with an ellipsis and compare strings, treating
 * null and empty as alike.
 */
package com.github.talderia.galtavo.util;

public class StringUtils {
    public enum Position {
        START, END;
    }

    public static String ellipsis = "...";

    public static String empty = "";

    public static String ellipsize(String string, int length) {
        return ellipsizeAt(string, length, Position.END);
    }

    /**
     * length is the number of characters kept, and the ellipsis is added on top: "abcdef" with 3
     * gives "abc..." at END and "...def" at START. A negative length, or a string no longer than
     * length, is returned unchanged.
     */
    public static String ellipsizeAt(String string, int length, Position position) {
        if (string == null) {
            return "";
        }
        int lengthBefore = string.length();
        if (lengthBefore > length && length >= 0) {
            if (position == Position.START) {
                return ellipsis + string.substring(lengthBefore - length, lengthBefore);
            }
            string = string.substring(0, length) + ellipsis;
        }
        return string;
    }

    public static boolean notEquals(String a, String b) {
        return !equalsNullSafe(a, b);
    }

    public static boolean isBlank(CharSequence a) {
        return a == null || a.length() == 0;
    }

    /**
     * Null and "" count as equal, so equalsNullSafe(null, "") is true.
     */
    public static boolean equalsNullSafe(String a, String b) {
        if (isBlank(a)) {
            return isBlank(b);
        }
        return a.equals(b);
    }
}
