package com.github.talderia.galtavo.util;

public class MathUtils {

    /**
     * Example: 7.3 to a multiple of 2.5 is 2.5 × round(2.92) = 7.5. Math.round rounds halves
     * upward, so -2.5 units becomes -2.
     */
    public static double roundToMultiple(double input, double multiple) {
        return multiple * Math.round(input / multiple);
    }

    public static double roundToTwoDecimals(double input) {
        return roundToDecimalPlaces(input, 2);
    }

    /**
     * Round the input number to the given number of decimal places.
     *
     * @param input number to round
     * @param decimalPlaces number of decimal places
     * @return rounded number
     */
    public static double roundToDecimalPlaces(double input, int decimalPlaces) {
        double scale = Math.pow(10, decimalPlaces);
        // Example: 1.23456 at 2 places is round(123.456) / 100 = 1.23. Binary doubles may still
        // print extra digits.
        return Math.round(input * scale) / scale;
    }

    public static double roundToStep(double input, double step) {
        // Divides by the reciprocal of the step: 7.3 with step 2.5 gives scale 0.4, and
        // round(2.92) / 0.4 = 7.5.
        double scale = 1.0 / step;
        return Math.round(input * scale) / scale;
    }

    public static double floorToStep(double input, double step) {
        double scale = 1.0 / step;
        // Works like roundToStep but always rounds down: 7.3 with step 2.5 gives 5.0.
        return Math.floor(input * scale) / scale;
    }

    /**
     * Returns min if the input value is less than the minimum, max if the input value is greater
     * than the maximum, or the original value if it fits within that range.
     *
     * @param value to clamp
     * @param min minimum value for input
     * @param max maximum value for input
     * @return input clamped between min and max (inclusive), or original value if in between
     */
    public static double clamp(double value, double min, double max) {
        // Expects min <= max. Otherwise values below min give min and all others give max, whereas
        // clampFloat then always returns min.
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Returns min if the input value is less than the minimum, max if the input value is greater
     * than the maximum, or the original value if it fits within that range.
     *
     * @param value to clamp
     * @param min minimum value for input
     * @param max maximum value for input
     * @return input clamped between min and max (inclusive), or original value if in between
     */
    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

}
