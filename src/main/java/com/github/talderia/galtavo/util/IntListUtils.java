/*
 * Boxes the given int values into a new ArrayList of Integer, sized up front and keeping their
 * order.
 */
package com.github.talderia.galtavo.util;

import java.util.ArrayList;
import java.util.List;

public class IntListUtils {

    public static List<Integer> toIntegerList(int... array) {
        List<Integer> list = new ArrayList<>(array.length);
        for (int item : array) {
            list.add(item);
        }
        return list;
    }
}
