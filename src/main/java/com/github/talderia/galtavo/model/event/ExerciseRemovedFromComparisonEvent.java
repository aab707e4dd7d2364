package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Exercise;

/**
 * Posted when an exercise was taken off the graph comparison.
 */
public class ExerciseRemovedFromComparisonEvent {

    private final Exercise exercise;

    public ExerciseRemovedFromComparisonEvent(Exercise exercise) {
        this.exercise = exercise;
    }

    public Exercise getExercise() {
        return exercise;
    }
}
