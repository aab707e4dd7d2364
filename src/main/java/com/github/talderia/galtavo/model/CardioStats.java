/*
 * A training log record carrying one extra named statistic: cardioStatsField names the figure,
 * such as one of the three KEY_FIELD_* names, and cardioStatsValue holds its number. The setters
 * are tagged with MethodTag labels "field" and "value".
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

public class CardioStats extends TrainingLog {

    public static final String KEY_FIELD_MAX_DISTANCE_METRES = "max_distance_metres";
    public static final String KEY_FIELD_MAX_TIME_SECONDS = "max_time_seconds";
    public static final String KEY_FIELD_MAX_SPEED_METRES_PER_SECOND = "max_speed_metres_per_second";

    private String cardioStatsField;
    private double cardioStatsValue;

    @MethodTag("field")
    public void setCardioStatsField(String cardioStatsField) {
        this.cardioStatsField = cardioStatsField;
    }

    public String getCardioStatsField() {
        return cardioStatsField;
    }

    @MethodTag("value")
    public void setCardioStatsValue(double cardioStatsValue) {
        this.cardioStatsValue = cardioStatsValue;
    }

    public double getCardioStatsValue() {
        return cardioStatsValue;
    }

}
