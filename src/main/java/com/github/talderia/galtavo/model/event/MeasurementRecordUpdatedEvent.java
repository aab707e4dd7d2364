package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.MeasurementRecord;

/**
 * Posted when a measurement record was added, edited or deleted.
 */
public class MeasurementRecordUpdatedEvent extends BaseItemUpdatedEvent<MeasurementRecord> {

    public MeasurementRecordUpdatedEvent(MeasurementRecord measurementRecord, Type type) {
        super(measurementRecord, type);
    }

    public MeasurementRecord getMeasurementRecord() {
        return getItem();
    }
}
