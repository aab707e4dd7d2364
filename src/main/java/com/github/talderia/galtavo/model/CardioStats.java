package com.github.talderia.galtavo.model;

/**
 * Holds one statistic as a field/value pair. The KEY_FIELD_* names state their units: metres,
 * seconds and metres per second.
 */
public class CardioStats extends TrainingLog {

    public static final String KEY_FIELD_MAX_DISTANCE_METRES = "max_distance_metres";
    public static final String KEY_FIELD_MAX_TIME_SECONDS = "max_time_seconds";
    public static final String KEY_FIELD_MAX_SPEED_METRES_PER_SECOND = "max_speed_metres_per_second";

    private String cardioStatsField;
    private double cardioStatsValue;

    @b.a.a.a.a_2(a = "field")
    public void setCardioStatsField(String cardioStatsField) {
        this.cardioStatsField = cardioStatsField;
    }

    public String getCardioStatsField() {
        return cardioStatsField;
    }

    @b.a.a.a.a_2(a = "value")
    public void setCardioStatsValue(double cardioStatsValue) {
        this.cardioStatsValue = cardioStatsValue;
    }

    public double getCardioStatsValue() {
        return cardioStatsValue;
    }

}
