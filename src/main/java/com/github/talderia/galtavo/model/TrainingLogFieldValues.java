package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.WeightConverter;

/**
 * The values typed into a set's input fields, for the fields its exercise type has (the others
 * stay 0). The weight is taken in the exercise's unit and kept in kilograms.
 */
public class TrainingLogFieldValues {

    /** A screen with input fields for a set. */
    public interface TrainingLogFieldValuesView {

        double getWeightFieldValue();

        int getRepsFieldValue();

        double getDistanceFieldValue();

        DistanceUnit getDistanceFieldUnitValue();

        int getTimeFieldDurationInSecondsValue();
    }

    private final ExerciseType exerciseType;
    private double metricWeight;
    private int reps;
    private double distance;
    private long distanceUnitId;
    private int durationSeconds;

    public TrainingLogFieldValues(ExerciseType exerciseType, double metricWeight, int reps,
                                  double distance, long distanceUnitId, int durationSeconds) {
        this.exerciseType = exerciseType;
        this.metricWeight = metricWeight;
        this.reps = reps;
        this.distance = distance;
        this.distanceUnitId = distanceUnitId;
        this.durationSeconds = durationSeconds;
    }

    /** Reads the fields of the given exercise type from the view. */
    public static TrainingLogFieldValues from(TrainingLogFieldValuesView view, ExerciseType exerciseType,
                                              WeightUnit weightUnit) {
        double metricWeight = 0;
        int reps = 0;
        double distance = 0;
        long distanceUnitId = 0;
        int durationSeconds = 0;
        if (exerciseType.has(ExerciseField.WEIGHT)) {
            metricWeight = WeightConverter.toKilograms(view.getWeightFieldValue(), weightUnit);
        }
        if (exerciseType.has(ExerciseField.REPS)) {
            reps = view.getRepsFieldValue();
        }
        if (exerciseType.has(ExerciseField.DISTANCE)) {
            distance = view.getDistanceFieldValue();
            DistanceUnit unit = view.getDistanceFieldUnitValue();
            distanceUnitId = unit != null ? unit.getId() : DistanceUnit.METRES.getId();
        }
        if (exerciseType.has(ExerciseField.TIME)) {
            durationSeconds = view.getTimeFieldDurationInSecondsValue();
        }
        return new TrainingLogFieldValues(exerciseType, metricWeight, reps, distance, distanceUnitId, durationSeconds);
    }

    /** No value is negative, and at least one of the type's fields has a value. */
    public boolean isValid() {
        if (metricWeight < 0 || reps < 0 || distance < 0 || durationSeconds < 0) {
            return false;
        }
        return !isEmpty();
    }

    /** True when every field of the type is 0. */
    public boolean isEmpty() {
        return metricWeight == 0 && reps == 0 && distance == 0 && durationSeconds == 0;
    }

    /** Copies the values onto the log. */
    public void populate(TrainingLog log) {
        log.setMetricWeight(metricWeight);
        log.setReps(reps);
        log.setDistance(distance);
        log.setDistanceUnitId(distanceUnitId);
        log.setDurationSeconds(durationSeconds);
    }

    public boolean hasEqualFieldValues(TrainingLogFieldValues other) {
        return other != null && Double.compare(metricWeight, other.metricWeight) == 0
                && reps == other.reps && Double.compare(distance, other.distance) == 0
                && distanceUnitId == other.distanceUnitId && durationSeconds == other.durationSeconds;
    }

    public ExerciseType getExerciseType() {
        return exerciseType;
    }

    public double getMetricWeight() {
        return metricWeight;
    }

    public int getReps() {
        return reps;
    }

    public double getDistance() {
        return distance;
    }

    public long getDistanceUnitId() {
        return distanceUnitId;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }
}
