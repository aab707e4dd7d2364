/*
 * Adds the highest weight lifted in a workout, in kilograms, to what BaseWorkoutTotal holds; it
 * stays 0 until the setter tagged max_workout_weight_metric runs.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The workout with the most weight lifted, in kilograms.
 */
public class MaxWorkoutWeight extends BaseWorkoutTotal {

    private double maxWorkoutWeightMetric;

    public MaxWorkoutWeight() {
    }

    public double getMaxWorkoutWeightMetric() {
        return maxWorkoutWeightMetric;
    }

    @MethodTag("max_workout_weight_metric")
    public void setMaxWorkoutWeightMetric(double maxWorkoutWeightMetric) {
        this.maxWorkoutWeightMetric = maxWorkoutWeightMetric;
    }
}
