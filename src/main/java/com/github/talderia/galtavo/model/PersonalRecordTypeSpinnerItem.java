package com.github.talderia.galtavo.model;

/**
 * A record type of the personal records type spinner, with its label.
 */
public class PersonalRecordTypeSpinnerItem {

    private PersonalRecordType personalRecordType;
    private String name;

    public PersonalRecordTypeSpinnerItem(PersonalRecordType personalRecordType, String name) {
        this.personalRecordType = personalRecordType;
        this.name = name;
    }

    public PersonalRecordType getPersonalRecordType() {
        return personalRecordType;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
