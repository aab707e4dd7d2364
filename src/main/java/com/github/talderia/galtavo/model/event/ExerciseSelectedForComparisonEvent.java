package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Exercise;

/**
 * Posted when an exercise was picked to compare on the graph, or to replace the graphed one.
 */
public class ExerciseSelectedForComparisonEvent {

    private final Exercise exercise;
    private final boolean forComparison;

    public ExerciseSelectedForComparisonEvent(Exercise exercise, boolean forComparison) {
        this.exercise = exercise;
        this.forComparison = forComparison;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public boolean isForComparison() {
        return forComparison;
    }
}
