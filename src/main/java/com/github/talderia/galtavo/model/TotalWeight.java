package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The total weight lifted in a period, in kilograms.
 */
public class TotalWeight {

    private double totalMetricWeight;

    public TotalWeight() {
    }

    public double getTotalMetricWeight() {
        return totalMetricWeight;
    }

    @MethodTag("total_metric_weight")
    public void setTotalMetricWeight(double totalMetricWeight) {
        this.totalMetricWeight = totalMetricWeight;
    }
}
