package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The number of sets in a period.
 */
public class TotalSets {

    private int totalSets;

    public TotalSets() {
    }

    public int getTotalSets() {
        return totalSets;
    }

    @MethodTag("total_sets")
    public void setTotalSets(int totalSets) {
        this.totalSets = totalSets;
    }
}
