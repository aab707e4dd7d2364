/*
 * Mutable holder whose public fields are filled by the caller; breakdownItems starts as an empty
 * list, the numbers as 0 and commonDistanceUnit as null.
 */
package com.github.talderia.galtavo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The figures of an analysis breakdown over a period.
 */
public class BreakdownResult {

    public List<BreakdownItem> breakdownItems = new ArrayList<>();
    public int totalWorkouts;
    public int totalSets;
    public int totalReps;
    public double totalVolumeMetric;
    public int totalDistanceMetres;
    public int totalDurationSeconds;
    public int totalWorkoutDurationSeconds;
    public DistanceUnit commonDistanceUnit;
}
