/*
 * Thin delegates to java.util.Objects for null-tolerant equality and varargs hash codes.
 */
package app.util3;

import java.util.Objects;

public class ObjectsCompat {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... objects) {
        return Objects.hash(objects);
    }
}
