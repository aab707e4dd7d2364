/*
 * Bundles the set chosen for the best estimated one-rep max with the records estimated from it.
 * The constructor stores both as given, and the getters hand back those same references.
 */
package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.Optional;

import java.util.List;

/**
 * The set with the best estimated one-rep max, if any, and the records estimated from it.
 */
public class EstimatedPersonalRecordResult {

    /**
     * An empty Optional here means no set was chosen; the list is kept separately.
     */
    private Optional<TrainingLog> estimatedOneRepMaxTrainingLogOptional;
    private List<EstimatedRecord> estimatedPersonalRecords;

    public EstimatedPersonalRecordResult(Optional<TrainingLog> estimatedOneRepMaxTrainingLogOptional, List<EstimatedRecord> estimatedPersonalRecords) {
        this.estimatedOneRepMaxTrainingLogOptional = estimatedOneRepMaxTrainingLogOptional;
        this.estimatedPersonalRecords = estimatedPersonalRecords;
    }

    public Optional<TrainingLog> getEstimatedOneRepMaxTrainingLogOptional() {
        return estimatedOneRepMaxTrainingLogOptional;
    }

    public List<EstimatedRecord> getEstimatedPersonalRecords() {
        return estimatedPersonalRecords;
    }
}
