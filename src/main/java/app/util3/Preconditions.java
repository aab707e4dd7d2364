/*
 * Null checks that return their argument, so they can be used inline.
 */
package app.util3;

public final class Preconditions {
    public static <T> T requireNonNull(T reference) {
        // Calling getClass on null throws a NullPointerException with no message.
        reference.getClass();
        return reference;
    }

    public static <T> T requireNonNull(T reference, Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }
}
