package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Exercise;

/**
 * Posted when an exercise was picked in an exercise selection dialog.
 */
public class ExerciseSelectedEvent {

    private final Exercise exercise;

    public ExerciseSelectedEvent(Exercise exercise) {
        this.exercise = exercise;
    }

    public Exercise getExercise() {
        return exercise;
    }
}
