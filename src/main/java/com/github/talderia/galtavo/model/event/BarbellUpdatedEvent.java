package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Barbell;

/**
 * Posted when a barbell was added or edited.
 */
public class BarbellUpdatedEvent {

    private final Barbell barbell;

    public BarbellUpdatedEvent(Barbell barbell) {
        this.barbell = barbell;
    }

    public Barbell getBarbell() {
        return barbell;
    }
}
