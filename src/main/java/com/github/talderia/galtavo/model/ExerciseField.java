package com.github.talderia.galtavo.model;

/**
 * A value that a set of an exercise records. Each {@link ExerciseType} is made of one or two.
 */
public enum ExerciseField {
    WEIGHT,
    REPS,
    DISTANCE,
    TIME
}
