/*
 * Carries the list of actual personal records together with a flag saying whether refreshing them
 * changed any.
 */
package com.github.talderia.galtavo.model;

import java.util.List;

/**
 * The actual personal records of a period, and whether refreshing them changed any.
 */
public class PersonalRecordResult {

    private List<TrainingLog> actualPersonalRecords;
    private boolean updated;

    public PersonalRecordResult(List<TrainingLog> actualPersonalRecords, boolean updated) {
        this.actualPersonalRecords = actualPersonalRecords;
        this.updated = updated;
    }

    public List<TrainingLog> getActualPersonalRecords() {
        return actualPersonalRecords;
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * Returns the same field as isUpdated; the two getters are interchangeable.
     */
    public boolean haveActualPersonalRecordsUpdated() {
        return updated;
    }
}
