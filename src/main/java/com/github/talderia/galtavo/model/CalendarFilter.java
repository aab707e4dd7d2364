/*
 * Holds calendar search criteria and turns them into SQL fragments for a training log query. Each
 * criterion pairs an OPTION_* comparison with a value and applies only when its option is above
 * OPTION_ANY. buildWhereClause joins active criteria with AND, and buildProjection supplies the
 * computed distance_metres column that the distance criterion compares against, so both must be
 * used together when a distance option is set.
 */
package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.WeightFormatter;
import com.github.talderia.galtavo.util.WeightUnitPreference;

public class CalendarFilter {

    /**
     * Option codes shared by all four criteria; OPTION_ANY (0) disables one.
     */
    public static final int OPTION_ANY = 0;
    public static final int OPTION_EXACTLY = 1;
    public static final int OPTION_MORE_THAN = 2;
    public static final int OPTION_LESS_THAN = 3;

    private Exercise exercise;
    private int weightOption;
    private double weight;
    private int repOption;
    private int reps;
    private int distanceOption;
    private double distanceMetres;
    private Unit distanceUnit;
    private int timeOption;
    private int timeSeconds;

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public int getWeightOption() {
        return weightOption;
    }

    public void setWeightOption(int weightOption) {
        this.weightOption = weightOption;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getRepOption() {
        return repOption;
    }

    public void setRepOption(int repOption) {
        this.repOption = repOption;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public int getDistanceOption() {
        return distanceOption;
    }

    public void setDistanceOption(int distanceOption) {
        this.distanceOption = distanceOption;
    }

    public double getDistanceMetres() {
        return distanceMetres;
    }

    public void setDistanceMetres(double distanceMetres) {
        this.distanceMetres = distanceMetres;
    }

    public Unit getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(Unit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public int getTimeOption() {
        return timeOption;
    }

    public void setTimeOption(int timeOption) {
        this.timeOption = timeOption;
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public String[] buildProjection() {
        // Stays null, meaning no extra columns, unless a distance option is set.
        String[] projection = null;
        // Rows whose unit code is not 2 to 5 get a distance of 0.
        if (getDistanceOption() > 0) {
            // Extra column converting each stored distance unit to metres
            projection = new String[] {
                    "CASE " +
                            "WHEN unit=2 THEN metric_weight " +
                            "WHEN unit=3 THEN metric_weight*1000.0 " +
                            "WHEN unit=4 THEN metric_weight*0.3048 " +
                            "WHEN unit=5 THEN metric_weight*1609.344 " +
                            "ELSE 0 " +
                            "END AS distance_metres"
            };
        }
        return projection;
    }

    public String buildWhereClause() {
        // null means no filter; each active criterion starts the clause or follows " AND ".
        // Example: exercise id 7 and rep option OPTION_MORE_THAN with 5 give "exercise_id=7 AND
        // reps>=5"; exercise ids of 0 or below are ignored.
        String where = null;

        // Filter by exercise
        if (getExercise() != null && getExercise().getId() > 0) {
            where = "exercise_id=" + getExercise().getId();
        }

        // Filter by weight
        if (getWeightOption() > 0) {
            // When the weight preference is not metric, the entered weight is converted with
            // WeightFormatter.toMetric before comparison with metric_weight; the double is
            // appended in Java's string form, e.g. "metric_weight=60.0".
            if (where != null) {
                where += " AND ";
            } else {
                where = "";
            }

            where += "metric_weight";
            where += getOptionOperator(getWeightOption());
            where += WeightUnitPreference.isMetric() ? getWeight() : WeightFormatter.toMetric(getWeight());
        }

        // Filter by reps
        if (getRepOption() > 0) {
            if (where != null) {
                where += " AND ";
            } else {
                where = "";
            }

            where += "reps";
            where += getOptionOperator(getRepOption());
            where += getReps();
        }

        // Filter by distance
        if (getDistanceOption() > 0) {
            // distance_metres exists only as the alias from buildProjection, and distanceMetres
            // must already be in metres.
            if (where != null) {
                where += " AND ";
            } else {
                where = "";
            }

            // Compare against the computed distance_metres column, as the stored distance depends on its unit
            where += "distance_metres";
            where += getOptionOperator(getDistanceOption());
            where += getDistanceMetres();
        }

        // Filter by time
        if (getTimeOption() > 0) {
            if (where != null) {
                where += " AND ";
            } else {
                where = "";
            }

            where += "reps";
            where += getOptionOperator(getTimeOption());
            where += getTimeSeconds();
        }

        // null when no option is active and no exercise id is set.
        return where;
    }

    /**
     * Unrecognised codes, including OPTION_ANY, fall back to "=", though callers only pass codes
     * above zero.
     */
    private String getOptionOperator(int option) {
        String operator;
        switch (option) {
            case OPTION_EXACTLY:
                operator = "=";
                break;
            case OPTION_MORE_THAN:
                operator = ">=";
                break;
            case OPTION_LESS_THAN:
                operator = "<=";
                break;
            default:
                operator = "=";
                break;
        }
        return operator;
    }

    @Override
    public String toString() {
        // Lists each numeric criterion as its option code followed by its value.
        String log = "";

        if (exercise != null) {
            log += "Exercise: " + exercise.getId() + ", " + exercise.getName();
        }

        log += "weight: " + this.weightOption + ", " + this.weight + "\r\n";
        log += "reps: " + this.repOption + ", " + this.reps + "\r\n";
        log += "distance: " + this.distanceOption + ", " + this.distanceMetres + "\r\n";
        log += "time: " + this.timeOption + ", " + this.timeSeconds + "\r\n";

        return log;
    }

}
