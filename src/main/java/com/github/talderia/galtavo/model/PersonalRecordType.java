package com.github.talderia.galtavo.model;

/**
 * Whether the personal records screen lists the records actually lifted or estimated ones.
 */
public enum PersonalRecordType {
    ACTUAL,
    ESTIMATED
}
