package app.util2;

import app.util3.ObjectsCompat;

public final class ArrayUtils {
    /**
     * Null list counts as empty, so the result is false.
     */
    public static <T> boolean contains(T[] list, T value) {
        int N = list != null ? list.length : 0;
        int index = -1;
        for (int i = 0; i < N; i++) {
            // Stops at the first match; equality is decided by ObjectsCompat.equal.
            if (ObjectsCompat.equal(list[i], value)) {
                index = i;
                break;
            }
        }
        return index >= 0;
    }
}
