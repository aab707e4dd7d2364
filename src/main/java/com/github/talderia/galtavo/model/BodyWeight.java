/*
 * Plain data holder whose fields are filled through setters tagged with row keys; no value is
 * checked, so a field not set keeps 0 or null.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A body weight record of the legacy table BodyWeight, kept for migrating old databases.
 */
public class BodyWeight {

    private long id;
    /**
     * Kept as the raw string from the row; nothing here parses it.
     */
    private String date;
    /**
     * Stored as given; this class does no unit conversion.
     */
    private double bodyWeightMetric;
    private double bodyFat;
    private String comments;

    public BodyWeight() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    @MethodTag("date")
    public void setDate(String date) {
        this.date = date;
    }

    public double getBodyWeightMetric() {
        return bodyWeightMetric;
    }

    @MethodTag("body_weight_metric")
    public void setBodyWeightMetric(double bodyWeightMetric) {
        this.bodyWeightMetric = bodyWeightMetric;
    }

    public double getBodyFat() {
        return bodyFat;
    }

    @MethodTag("body_fat")
    public void setBodyFat(double bodyFat) {
        this.bodyFat = bodyFat;
    }

    public String getComments() {
        return comments;
    }

    @MethodTag("comments")
    public void setComments(String comments) {
        this.comments = comments;
    }
}
