package com.github.talderia.galtavo.model.event;

/**
 * Carries an exercise's updated notes, weight increment, default graph and default rest time.
 * All fields are final and set once.
 */
public class ExerciseInfoUpdatedEvent {

    private final String notes;
    private final double weightIncrement;
    private final int defaultGraphId;
    private final int defaultRestTime;

    public ExerciseInfoUpdatedEvent(String notes, double weightIncrement, int defaultGraphId, int defaultRestTime) {
        this.notes = notes;
        this.weightIncrement = weightIncrement;
        this.defaultGraphId = defaultGraphId;
        this.defaultRestTime = defaultRestTime;
    }

    public String getNotes() {
        return notes;
    }

    public double getWeightIncrement() {
        return weightIncrement;
    }

    public int getDefaultGraphId() {
        return defaultGraphId;
    }

    public int getDefaultRestTime() {
        return defaultRestTime;
    }

}
