/*
 * Holds one barbell row, filled through setters whose MethodTag keys match its column names such
 * as _id and exercise_id. The two-argument constructor leaves the id 0 and the exercise name null.
 * getWeightRounded and getWeightUnit derive display values without changing the stored fields.
 */
package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.MathUtils;

import app.meta.MethodTag;

/**
 * A barbell weight (table Barbell) in unit 0 (kg) or 1 (lbs); exercise id 0 is the default
 * barbell of its unit.
 */
public class Barbell {

    private long id;
    private double weight;
    private int unit;
    private long exerciseId;
    private String exerciseName;

    public Barbell() {
    }

    /**
     * The id stays 0 and the exercise name null until set.
     */
    public Barbell(double weight, int unit, long exerciseId) {
        this.weight = weight;
        this.unit = unit;
        this.exerciseId = exerciseId;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public double getWeight() {
        return weight;
    }

    @MethodTag("weight")
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getUnit() {
        return unit;
    }

    @MethodTag("unit")
    public void setUnit(int unit) {
        this.unit = unit;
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

    public double getWeightRounded() {
        return MathUtils.roundToTwoDecimals(weight);
    }

    public WeightUnit getWeightUnit() {
        // Only unit 1 maps to Lbs; 0 and any other value, such as 2, map to Kg.
        return unit == 1 ? WeightUnit.Lbs : WeightUnit.Kg;
    }
}
