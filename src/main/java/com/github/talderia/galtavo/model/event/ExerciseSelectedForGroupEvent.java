package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Exercise;

/**
 * Posted when an exercise was picked to add to a workout group.
 */
public class ExerciseSelectedForGroupEvent {

    private final Exercise exercise;

    public ExerciseSelectedForGroupEvent(Exercise exercise) {
        this.exercise = exercise;
    }

    public Exercise getExercise() {
        return exercise;
    }
}
