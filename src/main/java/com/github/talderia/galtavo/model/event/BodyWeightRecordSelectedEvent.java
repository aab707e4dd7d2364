package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.BodyWeight;

/**
 * Notification of a body weight record selected by the user.
 */
public class BodyWeightRecordSelectedEvent {

    private final BodyWeight bodyWeightRecord;

    /**
     * Keeps the record exactly as passed; a null record is not rejected here.
     */
    public BodyWeightRecordSelectedEvent(BodyWeight bodyWeightRecord) {
        this.bodyWeightRecord = bodyWeightRecord;
    }

    public BodyWeight getBodyWeightRecord() {
        return bodyWeightRecord;
    }

}
