/*
 * Hands the picked measurement unit from whoever posts it to its subscribers; the unit is stored
 * as given, null included, and never reassigned.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.MeasurementUnit;

/**
 * Posted when a measurement unit was picked.
 */
public class MeasurementUnitSelectedEvent {

    private final MeasurementUnit measurementUnit;

    public MeasurementUnitSelectedEvent(MeasurementUnit measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public MeasurementUnit getMeasurementUnit() {
        return measurementUnit;
    }
}
