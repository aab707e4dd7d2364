/*
 * Adds one leading zero to values below 10, so 7 gives "07" and 12 stays "12".
 */
package com.github.talderia.galtavo.util;

public class NumberUtils {
    public static String padZero(long i) {
        String s = "";
        if (i < 10) {
            s += "0";
        }
        return s + i;
    }
}
