package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.MeasurementUnit;

/**
 * Posted when a measurement unit was added, edited or deleted.
 */
public class MeasurementUnitUpdatedEvent extends BaseItemUpdatedEvent<MeasurementUnit> {

    public MeasurementUnitUpdatedEvent(MeasurementUnit measurementUnit, Type type) {
        super(measurementUnit, type);
    }

    public MeasurementUnit getMeasurementUnit() {
        return getItem();
    }
}
