/*
 * Converts between primitive long arrays and boxed Long collections, keeping iteration order in
 * both directions.
 */
package com.github.talderia.galtavo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LongCollectionUtils {

    public static List<Long> toLongList(long... array) {
        List<Long> list = new ArrayList<>(array.length);
        for (long item : array) {
            list.add(item);
        }
        return list;
    }

    public static long[] toLongArray(Collection<Long> c) {
        // A null or empty collection yields a zero-length array instead of throwing.
        if (CollectionUtils.isNullOrEmpty(c)) {
            return new long[0];
        }

        long[] list = new long[c.size()];
        int i = 0;
        for (long item : c) {
            list[i++] = item;
        }
        return list;
    }
}
