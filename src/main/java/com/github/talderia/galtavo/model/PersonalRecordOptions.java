/*
 * Combines record type, period and date range into one value with matching equals and hashCode, so
 * two sets of options can be compared directly or used as keys.
 */
package com.github.talderia.galtavo.model;

import java.util.Objects;

/**
 * What the personal records screen shows: the record type, period and date range. Equal
 * options need no reload.
 */
public class PersonalRecordOptions {

    private PersonalRecordType personalRecordType;
    private PersonalRecordPeriod personalRecordPeriod;
    private PersonalRecordDateRange dateRange;

    public PersonalRecordOptions(PersonalRecordType personalRecordType, PersonalRecordPeriod personalRecordPeriod, PersonalRecordDateRange dateRange) {
        this.personalRecordType = personalRecordType;
        this.personalRecordPeriod = personalRecordPeriod;
        this.dateRange = dateRange;
    }

    public PersonalRecordType getPersonalRecordType() {
        return personalRecordType;
    }

    public PersonalRecordPeriod getPersonalRecordPeriod() {
        return personalRecordPeriod;
    }

    public PersonalRecordDateRange getDateRange() {
        return dateRange;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PersonalRecordOptions)) {
            return false;
        }
        PersonalRecordOptions that = (PersonalRecordOptions) o;
        // The enums compare by identity. The range goes through Objects.equals, so two null ranges
        // match, and otherwise PersonalRecordDateRange.equals compares both ends.
        return personalRecordType == that.personalRecordType
                && personalRecordPeriod == that.personalRecordPeriod
                && Objects.equals(dateRange, that.dateRange);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal options always hash alike.
        return Objects.hash(personalRecordType, personalRecordPeriod, dateRange);
    }

    @Override
    public String toString() {
        // With both range ends open this gives, for example, PersonalRecordOptions{ACTUAL, WEEK,
        // null - null}.
        return "PersonalRecordOptions{" + personalRecordType + ", " + personalRecordPeriod + ", "
                + dateRange + "}";
    }
}
