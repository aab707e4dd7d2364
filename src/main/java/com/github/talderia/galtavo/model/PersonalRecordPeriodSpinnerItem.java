/*
 * Pairs a PersonalRecordPeriod with its display name. toString returns the name, so the item
 * prints as its label, and getPersonalRecordPeriod gives back the period that was chosen.
 */
package com.github.talderia.galtavo.model;

/**
 * A period of the personal records period spinner, with its label.
 */
public class PersonalRecordPeriodSpinnerItem {

    private PersonalRecordPeriod personalRecordPeriod;
    private String name;

    public PersonalRecordPeriodSpinnerItem(PersonalRecordPeriod personalRecordPeriod, String name) {
        this.personalRecordPeriod = personalRecordPeriod;
        this.name = name;
    }

    public PersonalRecordPeriod getPersonalRecordPeriod() {
        return personalRecordPeriod;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
