package com.github.talderia.galtavo.model;

/**
 * The lowest and highest value of a data series.
 */
public class MinMax {

    public final double min;
    public final double max;

    public MinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getDiff() {
        return max - min;
    }
}
