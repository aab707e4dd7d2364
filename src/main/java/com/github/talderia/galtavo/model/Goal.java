/*
 * Holds one Goal row as a mutable bean whose setters carry a MethodTag naming their column, plus
 * the exercise's name and weight unit id. Which targets matter depends on the goal type read from
 * typeId. Derived getters turn stored values into display values: weight goes from kilograms to
 * the exercise's unit via ExerciseWeightUnit and WeightConverter, and distance goes from its own
 * unit to metres via DistanceUnit.
 */
package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.WeightConverter;

import app.meta.MethodTag;

/**
 * An exercise goal (table Goal): a target weight, reps, distance or duration by a date. The
 * weight is stored in kilograms, the distance in its own unit (column unit).
 */
public class Goal {

    private long id;
    private long typeId;
    private long exerciseId;
    private String exerciseName;
    /**
     * Drives getWeightUnit; an unknown id is treated as Default.
     */
    private long exerciseWeightUnitId;
    private double metricWeight;
    private int reps;
    private double distance;
    /**
     * Read through DistanceUnit.from, which maps 0 and any unknown id to METRES.
     */
    private long distanceUnitId;
    /**
     * Whole seconds only.
     */
    private int durationSeconds;
    private String title;
    private String startDate;
    private String targetDate;
    private int sortOrder;

    public Goal() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public long getTypeId() {
        return typeId;
    }

    @MethodTag("type_id")
    public void setTypeId(long typeId) {
        this.typeId = typeId;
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

    public long getExerciseWeightUnitId() {
        return exerciseWeightUnitId;
    }

    @MethodTag("exercise_weight_unit_id")
    public void setExerciseWeightUnitId(long exerciseWeightUnitId) {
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

    public double getDistance() {
        return distance;
    }

    @MethodTag("distance")
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getDistanceUnitId() {
        return distanceUnitId;
    }

    @MethodTag("unit")
    public void setDistanceUnitId(long distanceUnitId) {
        this.distanceUnitId = distanceUnitId;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    @MethodTag("duration_seconds")
    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public String getTitle() {
        return title;
    }

    @MethodTag("title")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartDate() {
        return startDate;
    }

    @MethodTag("start_date")
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTargetDate() {
        return targetDate;
    }

    @MethodTag("target_date")
    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns null when typeId matches no GoalType, including the 0 of a Goal whose type was never
     * set, so callers must handle null.
     */
    public GoalType getGoalType() {
        return GoalType.from(typeId);
    }

    /**
     * For a Default exercise the unit follows the app setting, so the same stored kilograms can be
     * shown in a different unit after that setting changes.
     */
    public WeightUnit getWeightUnit() {
        return ExerciseWeightUnit.from(exerciseWeightUnitId).toWeightUnit();
    }

    /** The target weight in the exercise's unit. */
    public double getWeight() {
        // Converts on each call, so metricWeight always stays in kilograms and only the returned
        // figure depends on the current unit.
        return WeightConverter.fromKilograms(metricWeight, getWeightUnit());
    }

    public DistanceUnit getDistanceUnit() {
        return DistanceUnit.from(distanceUnitId);
    }

    public double getDistanceMetres() {
        // Multiplies by the metres in one unit; for example, distance 5 with unit id 3
        // (KILOMETRES) gives 5 × 1000 = 5000, and with unit id 0 it gives 5, because that id falls
        // back to METRES.
        return DistanceUnit.getDistanceInMetres(distance, getDistanceUnit());
    }
}
