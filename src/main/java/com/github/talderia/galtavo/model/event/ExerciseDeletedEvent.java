/*
 * Hands the deleted Exercise to subscribers; the final field keeps the reference passed in, not a
 * copy.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Exercise;

/**
 * Posted when an exercise was deleted.
 */
public class ExerciseDeletedEvent {

    private final Exercise exercise;

    public ExerciseDeletedEvent(Exercise exercise) {
        this.exercise = exercise;
    }

    public Exercise getExercise() {
        return exercise;
    }
}
