package com.github.talderia.galtavo.model.event;

/**
 * Posted when a percentage was picked for the set calculator.
 */
public class PercentageSelectedEvent {

    private final int percentage;

    public PercentageSelectedEvent(int percentage) {
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }
}
