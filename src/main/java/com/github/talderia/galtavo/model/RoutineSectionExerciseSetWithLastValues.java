/*
 * Extends the planned set with the exercise type id and last-prefixed copies of weight, reps,
 * distance, duration and unit. Each is filled by a setter tagged with its column name. lastUnit
 * goes with lastDistance the same way the inherited unit goes with the planned distance, so the
 * two distances may be in different units.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A planned set with the exercise's type and the values of the same set in its last workout.
 */
public class RoutineSectionExerciseSetWithLastValues extends RoutineSectionExerciseSet {

    private long exerciseTypeId;
    private double lastMetricWeight;
    private int lastReps;
    private double lastDistance;
    private int lastDurationSeconds;
    /**
     * Distance unit id for lastDistance only; it may differ from the inherited unit of the planned
     * distance.
     */
    private long lastUnit;

    /**
     * A last value that is never set stays 0, the same as a recorded zero.
     */
    public RoutineSectionExerciseSetWithLastValues() {
    }

    public long getExerciseTypeId() {
        return exerciseTypeId;
    }

    @MethodTag("exercise_type_id")
    public void setExerciseTypeId(long exerciseTypeId) {
        this.exerciseTypeId = exerciseTypeId;
    }

    public double getLastMetricWeight() {
        return lastMetricWeight;
    }

    @MethodTag("last_metric_weight")
    public void setLastMetricWeight(double lastMetricWeight) {
        this.lastMetricWeight = lastMetricWeight;
    }

    public int getLastReps() {
        return lastReps;
    }

    @MethodTag("last_reps")
    public void setLastReps(int lastReps) {
        this.lastReps = lastReps;
    }

    public double getLastDistance() {
        return lastDistance;
    }

    @MethodTag("last_distance")
    public void setLastDistance(double lastDistance) {
        this.lastDistance = lastDistance;
    }

    public int getLastDurationSeconds() {
        return lastDurationSeconds;
    }

    @MethodTag("last_duration_seconds")
    public void setLastDurationSeconds(int lastDurationSeconds) {
        this.lastDurationSeconds = lastDurationSeconds;
    }

    public long getLastUnit() {
        return lastUnit;
    }

    @MethodTag("last_unit")
    public void setLastUnit(long lastUnit) {
        this.lastUnit = lastUnit;
    }
}
