package com.github.talderia.galtavo.model;

/**
 * The span of time personal records are taken from.
 */
public enum PersonalRecordPeriod {
    WORKOUT,
    WEEK,
    MONTH,
    YEAR,
    ALL,
    CUSTOM
}
