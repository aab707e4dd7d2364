package com.github.talderia.galtavo.model;

/**
 * A rep count of the rep max grid's filter.
 */
public class RepMax {

    private int reps;

    public RepMax() {
    }

    public RepMax(int reps) {
        this.reps = reps;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }
}
