package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The total volume (weight times reps) in a period, in kilograms.
 */
public class TotalVolume {

    private double totalMetricVolume;

    public TotalVolume() {
    }

    public double getTotalMetricVolume() {
        return totalMetricVolume;
    }

    @MethodTag("total_metric_volume")
    public void setTotalMetricVolume(double totalMetricVolume) {
        this.totalMetricVolume = totalMetricVolume;
    }
}
