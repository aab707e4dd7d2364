package com.github.talderia.galtavo.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filter to handle input for number fields, allowing only digits within the given range between
 * the min value and max value.
 */
public class NumberRangeInputFilter implements InputFilter {

    private int minValue;
    private int maxValue;
    /**
     * The decimal digit count of maxValue, e.g. 59 gives 2. A minus sign counts as a digit.
     */
    private int maxDigits;

    public NumberRangeInputFilter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.maxDigits = String.valueOf(maxValue).length();
    }

    /**
     * Accepts the bounds in either order; both ends are inclusive.
     */
    private boolean isInRange(int bound1, int bound2, int value) {
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }

    private boolean exceedsMaxDigits(String input, int result, int dstart, int dend) {
        // True when the text is one digit short of maxDigits and even appending 0 would pass
        // maxValue. With max 59 and input "7", 7 × 10 = 70 > 59.
        return input.length() == maxDigits - 1 && result * 10 > maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned destination,
                               int dstart,
                               int dend) {
        try {
            // Build the text as it would be after this edit
            String stringResult = destination.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + destination.subSequence(dend, destination.length());
            // Empty text, non-numeric text or a value outside int range throws here, and the input
            // is rejected below.
            int inputInt = Integer.parseInt(stringResult);

            if (dstart < dend) {
                // Allow number to be deleted
                return null;
            } else if (dstart == 0 && exceedsMaxDigits(stringResult, inputInt, dstart, dend)) {
                // Pad with a leading 0 when no further digit can be added: e.g. if max value is 59,
                // and input is 7, it becomes 07
                return "0" + source.subSequence(start, end);
            } else if (isInRange(minValue, maxValue, inputInt)) {
                // Allow input
                return null;
            }
        } catch (NumberFormatException ignored) {}

        // An empty string discards the typed characters; the null returns above keep them.
        return "";
    }
}
