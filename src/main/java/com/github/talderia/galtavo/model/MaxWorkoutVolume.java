/*
 * Adds the highest workout volume, in kilograms, to what BaseWorkoutTotal holds; it stays 0 until
 * the setter tagged max_workout_volume_metric runs.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The workout with the most volume, in kilograms.
 */
public class MaxWorkoutVolume extends BaseWorkoutTotal {

    private double maxWorkoutVolumeMetric;

    public MaxWorkoutVolume() {
    }

    public double getMaxWorkoutVolumeMetric() {
        return maxWorkoutVolumeMetric;
    }

    @MethodTag("max_workout_volume_metric")
    public void setMaxWorkoutVolumeMetric(double maxWorkoutVolumeMetric) {
        this.maxWorkoutVolumeMetric = maxWorkoutVolumeMetric;
    }
}
