/*
 * Hands the edited Exercise to subscribers; the final field keeps the passed reference, not a
 * copy.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Exercise;

/**
 * Posted when an exercise was edited.
 */
public class ExerciseEditedEvent {

    private final Exercise exercise;

    public ExerciseEditedEvent(Exercise exercise) {
        this.exercise = exercise;
    }

    public Exercise getExercise() {
        return exercise;
    }
}
