package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The set holding a cardio statistic (such as the best speed in metres per second) with
 * that statistic's value.
 */
public class CardioStatsValue extends TrainingLog {

    private double cardioStatsValue;

    public CardioStatsValue() {
    }

    public double getCardioStatsValue() {
        return cardioStatsValue;
    }

    @MethodTag("cardio_stats_value")
    public void setCardioStatsValue(double cardioStatsValue) {
        this.cardioStatsValue = cardioStatsValue;
    }
}
