/*
 * Holds a single workout count, set through the setter tagged total_workouts and 0 until that
 * setter runs.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The number of workouts in a period.
 */
public class TotalWorkouts {

    private int totalWorkouts;

    public TotalWorkouts() {
    }

    public int getTotalWorkouts() {
        return totalWorkouts;
    }

    @MethodTag("total_workouts")
    public void setTotalWorkouts(int totalWorkouts) {
        this.totalWorkouts = totalWorkouts;
    }
}
