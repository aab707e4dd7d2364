/*
 * Adds one exercise's id and name to the inherited workout group fields, so each instance pairs a
 * group with a single exercise.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A workout group row joined with one of its exercises.
 */
public class WorkoutGroupWithExerciseItem extends WorkoutGroup {

    /**
     * These fields are separate from the inherited exerciseIdNamePairs list, which these setters
     * never touch.
     */
    private long exerciseId;
    private String exerciseName;

    public WorkoutGroupWithExerciseItem() {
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
