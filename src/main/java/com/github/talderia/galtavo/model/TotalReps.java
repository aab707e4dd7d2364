package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The number of reps in a period.
 */
public class TotalReps {

    private int totalReps;

    public TotalReps() {
    }

    public int getTotalReps() {
        return totalReps;
    }

    @MethodTag("total_reps")
    public void setTotalReps(int totalReps) {
        this.totalReps = totalReps;
    }
}
