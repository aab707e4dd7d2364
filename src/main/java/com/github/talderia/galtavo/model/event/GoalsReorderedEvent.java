package com.github.talderia.galtavo.model.event;

/**
 * Posted when an exercise's goals were reordered.
 */
public class GoalsReorderedEvent {

    private final long exerciseId;

    public GoalsReorderedEvent(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public long getExerciseId() {
        return exerciseId;
    }
}
