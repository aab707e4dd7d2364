package com.github.talderia.galtavo.model.event;

/**
 * Carries an exercise's updated notes and weight increment. Both fields are final and set once.
 */
public class ExerciseNotesUpdatedEvent {

    private final String notes;
    private final double weightIncrement;

    public ExerciseNotesUpdatedEvent(String notes, double weightIncrement) {
        this.notes = notes;
        this.weightIncrement = weightIncrement;
    }

    public String getNotes() {
        return notes;
    }

    public double getWeightIncrement() {
        return weightIncrement;
    }

}
