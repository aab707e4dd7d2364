/*
 * Wraps an int array, storing the varargs array itself rather than a copy.
 */
package app.data;

public class IntValues {
    private final int[] values;

    public IntValues(int... values) {
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }
}
