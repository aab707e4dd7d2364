package com.github.talderia.galtavo.model;

/**
 * An estimated best weight for a rep count, as a percentage of the estimated one-rep max.
 */
public class EstimatedRecord {

    private double weight;
    private int reps;
    private double percentage;
    private WeightUnit weightUnit;

    public EstimatedRecord(double weight, int reps, double percentage, WeightUnit weightUnit) {
        this.weight = weight;
        this.reps = reps;
        this.percentage = percentage;
        this.weightUnit = weightUnit;
    }

    public double getWeight() {
        return weight;
    }

    public int getReps() {
        return reps;
    }

    public double getPercentage() {
        return percentage;
    }

    public WeightUnit getWeightUnit() {
        return weightUnit;
    }
}
