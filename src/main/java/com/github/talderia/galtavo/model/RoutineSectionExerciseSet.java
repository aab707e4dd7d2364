/*
 * Holds one planned set of an exercise in a routine section: metric weight, reps, distance,
 * duration, the distance unit id and a sort order. It also carries the exercise id and name that
 * queries join in. There is only a no-argument constructor, so every value arrives through the
 * tagged setters. The class that adds the exercise type and the last workout's values extends it.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A planned set of a routine section's exercise (table RoutineSectionExerciseSet); the
 * distance is in the unit of its distance unit id (column unit).
 */
public class RoutineSectionExerciseSet {

    private long id;
    /**
     * Links the set to its RoutineSectionExercise row by that row's id.
     */
    private long routineSectionExerciseId;
    private double metricWeight;
    private int reps;
    private double distance;
    private int durationSeconds;
    /**
     * Id of the distance unit. The setter is tagged unit, the same column name TrainingLog uses
     * for its distanceUnitId.
     */
    private long unit;
    private int sortOrder;
    private long exerciseId;
    private String exerciseName;

    /**
     * Every field starts at 0 or null until a setter runs.
     */
    public RoutineSectionExerciseSet() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
        public void setId(long id) {
        this.id = id;
    }

    public long getRoutineSectionExerciseId() {
        return routineSectionExerciseId;
    }

    @MethodTag("routine_section_exercise_id")
        public void setRoutineSectionExerciseId(long routineSectionExerciseId) {
        this.routineSectionExerciseId = routineSectionExerciseId;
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

    public double getDistance() {
        return distance;
    }

    @MethodTag("distance")
        public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    @MethodTag("duration_seconds")
        public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public long getUnit() {
        return unit;
    }

    @MethodTag("unit")
        public void setUnit(long unit) {
        this.unit = unit;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
        public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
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
}
