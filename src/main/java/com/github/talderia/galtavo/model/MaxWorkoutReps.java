/*
 * Adds the highest rep count of a workout to what BaseWorkoutTotal holds; it stays 0 until the
 * setter tagged max_workout_reps runs.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The workout with the most reps.
 */
public class MaxWorkoutReps extends BaseWorkoutTotal {

    private int maxWorkoutReps;

    public MaxWorkoutReps() {
    }

    public int getMaxWorkoutReps() {
        return maxWorkoutReps;
    }

    @MethodTag("max_workout_reps")
    public void setMaxWorkoutReps(int maxWorkoutReps) {
        this.maxWorkoutReps = maxWorkoutReps;
    }
}
