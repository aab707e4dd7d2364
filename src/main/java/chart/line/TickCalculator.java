/*
 * Picks rounded tick values for an axis: the constructor clamps the tick count, rounds the range
 * and step to 1, 2 or 5 times a power of ten, widens the bounds to multiples of that step and
 * spreads the pixel range evenly over the steps. For min 3, max 47 and 5 ticks it gives step 10,
 * bounds 0 to 50, six ticks and, over 440 pixels, 88 pixels per step. Results are computed once
 * and read through getters.
 */
package chart.line;

public class TickCalculator {

    private final double minValue;
    private final double maxValue;
    private final double range;

    private final float pixelStart;
    private final float pixelEnd;

    private final int maxTicks;

    private double stepSize;
    private double niceSpan;
    private double niceMin;
    private double niceMax;

    private float pixelStep;
    private boolean proportional = false;

    public TickCalculator(double minValue, double maxValue, float pixelStart, float pixelEnd, int maxTicks) {

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.range = maxValue - minValue;

        this.pixelStart = pixelStart;
        this.pixelEnd = pixelEnd;
        // clampTickCount reads range, so range must be set before this call.
        this.maxTicks = clampTickCount(maxTicks);

        computeNiceScale();
    }

    private void computeNiceScale() {

        // The rounded range is split into maxTicks - 1 intervals; 50 over 4 gives 12.5, which
        // rounds to 10.
        stepSize = niceNumber(roundedRange() / (maxTicks - 1), true);
        niceMin = Math.floor(minValue / stepSize) * stepSize;
        niceMax = Math.ceil(maxValue / stepSize) * stepSize;
        // Happens when both bounds are the same multiple of the step, for example both 0; the span
        // then becomes one step.
        if (niceMax == niceMin) {
            niceMax = niceMin + stepSize;
        }
        niceSpan = niceMax - niceMin;

        pixelStep = computePixelStep();
    }

    private int clampTickCount(int maxTicks) {

        // With a range above 1, ticks are limited to one per whole unit plus one: range 3 with 10
        // ticks becomes 4.
        if (maxTicks > range && range > 1) {
            return (int) (range + 1);
        } else {
            return maxTicks;
        }
    }

    private float computePixelStep() {
        int numTicks = (int) Math.round(niceSpan / stepSize);
        // Absolute value keeps the step positive for a vertical axis whose start pixel is below
        // its stop pixel.
        float pixelRange = Math.abs(pixelEnd - pixelStart);
        boolean isProportionalToSpan = proportional;
        float length;

        if (isProportionalToSpan) {
            double span = range;
            double niceSpan = this.niceMax - this.niceMin;
            double spanFraction = niceSpan / span;
            length = pixelRange * (float) spanFraction;
        } else {
            length = pixelRange;
        }

        return length / numTicks;
    }

    private double roundedRange() {
        double span = maxValue - minValue;
        // A zero span is replaced by 1 so log10 gets a positive value.
        return niceNumber(span == 0 ? 1.0D : span, false);
    }

    // Rounds a value to 1, 2, 5 or 10 times a power of ten
    private double niceNumber(double value, boolean round) {

        double exponent = Math.floor(Math.log10(value));
        double f = value / Math.pow(10, exponent);
        double nf;

        // With round the mantissa goes to the nearest of 1, 2, 5 or 10 using cut points 1.5, 3 and
        // 7; without it, to the smallest of these not below it, so 44 becomes 50.
        if (round) {
            if (f < 1.5D) {
                nf = 1.0D;
            } else if (f < 3.0D) {
                nf = 2.0D;
            } else if (f < 7.0D) {
                nf = 5.0D;
            } else {
                nf = 10.0D;
            }
        } else if (f <= 1.0D) {
            nf = 1.0D;
        } else if (f <= 2.0D) {
            nf = 2.0D;
        } else if (f <= 5.0D) {
            nf = 5.0D;
        } else {
            nf = 10.0D;
        }

        return nf * Math.pow(10.0D, exponent);
    }

    public double getNiceMax() {
        return niceMax;
    }

    public double getNiceMin() {
        return niceMin;
    }

    public float getPixelStep() {
        return pixelStep;
    }

    public double getStepSize() {
        return stepSize;
    }

    public int getTickCount() {
        // Bounds 0 to 50 with step 10 give five steps plus the first tick, six in all.
        return (int) Math.round(niceSpan / stepSize) + 1;
    }
}
