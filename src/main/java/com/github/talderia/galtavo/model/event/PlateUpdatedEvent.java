package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Plate;

/**
 * Posted when a plate was added, edited or deleted.
 */
public class PlateUpdatedEvent extends BaseItemUpdatedEvent<Plate> {

    public PlateUpdatedEvent(Plate plate, Type type) {
        super(plate, type);
    }

    public Plate getPlate() {
        return getItem();
    }
}
