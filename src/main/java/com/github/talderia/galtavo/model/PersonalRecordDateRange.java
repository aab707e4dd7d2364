/*
 * Pairs an optional start date with an optional end date and compares ranges by both ends, so
 * PersonalRecordOptions can tell whether the chosen range has changed.
 */
package com.github.talderia.galtavo.model;

import java.util.Objects;

/**
 * The dates personal records are taken from; null ends leave that side open.
 */
public class PersonalRecordDateRange {

    private YearMonthDay startDate;
    private YearMonthDay endDate;

    public PersonalRecordDateRange(YearMonthDay startDate, YearMonthDay endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public YearMonthDay getStartDate() {
        return startDate;
    }

    public YearMonthDay getEndDate() {
        return endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PersonalRecordDateRange)) {
            return false;
        }
        PersonalRecordDateRange that = (PersonalRecordDateRange) o;
        // Objects.equals lets two open ends, both null, match each other; YearMonthDay's own
        // equals decides every other case.
        return Objects.equals(startDate, that.startDate) && Objects.equals(endDate, that.endDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startDate, endDate);
    }

    @Override
    public String toString() {
        // An open end prints as the word null, for example "null - null" when both ends are open.
        return startDate + " - " + endDate;
    }
}
