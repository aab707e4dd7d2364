/*
 * Package-private helper that wraps an array as a fixed-size List view using Arrays.asList.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

class ArrayUtils {

    static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
