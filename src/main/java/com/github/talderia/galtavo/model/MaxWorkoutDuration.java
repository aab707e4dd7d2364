/*
 * Adds one value, the longest workout duration in seconds, to what BaseWorkoutTotal holds; the
 * field stays 0 until its setter, tagged max_workout_duration_seconds, is called.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The workout with the longest duration, in seconds.
 */
public class MaxWorkoutDuration extends BaseWorkoutTotal {

    private int maxWorkoutDurationSeconds;

    public MaxWorkoutDuration() {
    }

    public int getMaxWorkoutDurationSeconds() {
        return maxWorkoutDurationSeconds;
    }

    @MethodTag("max_workout_duration_seconds")
    public void setMaxWorkoutDurationSeconds(int maxWorkoutDurationSeconds) {
        this.maxWorkoutDurationSeconds = maxWorkoutDurationSeconds;
    }
}
