/*
 * Pairs a label with a start Calendar and an end Calendar; toString returns the label, so anything
 * that prints these items shows their names.
 */
package com.github.talderia.galtavo.model;

import java.util.Calendar;

/**
 * A date range of the personal records date spinner, with its label.
 */
public class PersonalRecordDateSpinnerItem {

    private String name;
    private Calendar startDateCalendar;
    private Calendar endDateCalendar;

    /**
     * Keeps the Calendar objects it is given rather than copies, so changes made to them later
     * also show through this item.
     */
    public PersonalRecordDateSpinnerItem(String name, Calendar startDateCalendar, Calendar endDateCalendar) {
        this.name = name;
        this.startDateCalendar = startDateCalendar;
        this.endDateCalendar = endDateCalendar;
    }

    public String getName() {
        return name;
    }

    public Calendar getStartDateCalendar() {
        return startDateCalendar;
    }

    public Calendar getEndDateCalendar() {
        return endDateCalendar;
    }

    @Override
    public String toString() {
        return name;
    }
}
