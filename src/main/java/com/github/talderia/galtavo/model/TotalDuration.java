/*
 * Holds one aggregate, the total duration in seconds. It is filled through the setter tagged
 * total_duration_seconds and stays 0 until that setter runs.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The total duration in a period, in seconds.
 */
public class TotalDuration {

    private int totalDurationSeconds;

    public TotalDuration() {
    }

    public int getTotalDurationSeconds() {
        return totalDurationSeconds;
    }

    @MethodTag("total_duration_seconds")
    public void setTotalDurationSeconds(int totalDurationSeconds) {
        this.totalDurationSeconds = totalDurationSeconds;
    }
}
