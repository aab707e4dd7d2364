package com.github.talderia.galtavo.model.event;

/**
 * Posted when a personal record's weight was picked for the set calculator.
 */
public class RecordWeightSelectedEvent {

    private final double weight;

    public RecordWeightSelectedEvent(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }
}
