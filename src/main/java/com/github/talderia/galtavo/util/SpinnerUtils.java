/*
 * Scans the spinner's items in order and returns the index of the first one the mapper maps to
 * true, or -1 for a null spinner or when nothing matches.
 */
package com.github.talderia.galtavo.util;

import android.widget.Spinner;

public class SpinnerUtils {
    public static <T> int findPosition(Spinner spinner, Mapper<T, Boolean> mapper) {
        if (spinner == null) {
            return -1;
        }
        int count = spinner.getCount();
        for (int i = 0; i < count; i++)
        {
            @SuppressWarnings({"unchecked", "CastToConcreteClass"})
            T item = (T) spinner.getItemAtPosition(i);
            if (mapper.map(item)) {
                return i;
            }
        }
        return -1;
    }
}
