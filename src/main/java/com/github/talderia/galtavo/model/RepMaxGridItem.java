/*
 * Holds one cell of the grid: the exercise, a rep count and the best weight for it, both as a
 * metric number and as ready-made weight and unit strings. Every field, the strings included, is
 * set through a tagged setter, so the labels arrive already formatted and nothing here converts
 * between units.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The best weight of an exercise for one rep count in the rep max grid, with its labels.
 */
public class RepMaxGridItem {

    private long exerciseId;
    private String exerciseName;
    /**
     * Stored next to metricWeight, but nothing here converts the weight or the strings according
     * to it.
     */
    private int exerciseWeightUnitId;
    private double metricWeight;
    private int reps;
    /**
     * Preformatted weight text that is not derived from metricWeight here, so the two can differ
     * if only one of them is set.
     */
    private String weightString;
    /**
     * The unit label that goes with weightString, also set as given and never computed.
     */
    private String weightUnitString;

    public RepMaxGridItem() {
    }

    public long getExerciseId() {
        return exerciseId;
    }

    @MethodTag("exercise_id")
    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    @MethodTag("exercise_name")
    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getExerciseWeightUnitId() {
        return exerciseWeightUnitId;
    }

    @MethodTag("exercise_weight_unit_id")
    public void setExerciseWeightUnitId(int exerciseWeightUnitId) {
        this.exerciseWeightUnitId = exerciseWeightUnitId;
    }

    public double getMetricWeight() {
        return metricWeight;
    }

    @MethodTag("metric_weight")
    public void setMetricWeight(double metricWeight) {
        this.metricWeight = metricWeight;
    }

    public int getReps() {
        return reps;
    }

    @MethodTag("reps")
    public void setReps(int reps) {
        this.reps = reps;
    }

    public String getWeightString() {
        return weightString;
    }

    @MethodTag("weight_string")
    public void setWeightString(String weightString) {
        this.weightString = weightString;
    }

    public String getWeightUnitString() {
        return weightUnitString;
    }

    @MethodTag("weight_unit_string")
    public void setWeightUnitString(String weightUnitString) {
        this.weightUnitString = weightUnitString;
    }
}
