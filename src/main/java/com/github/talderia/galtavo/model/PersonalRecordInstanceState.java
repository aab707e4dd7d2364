/*
 * Bundles the selected period with the custom start and end Calendars so they can be restored
 * together. It offers only getters, and the values are fixed once the object is built.
 */
package com.github.talderia.galtavo.model;

import java.util.Calendar;

/**
 * The personal records screen's period and custom dates, kept across a recreation.
 */
public class PersonalRecordInstanceState {

    private PersonalRecordPeriod personalRecordPeriod;
    private Calendar startDateCalendar;
    private Calendar endDateCalendar;

    /**
     * Stores the Calendars as given, so a caller that changes them afterwards also changes this
     * state.
     */
    public PersonalRecordInstanceState(PersonalRecordPeriod personalRecordPeriod, Calendar startDateCalendar, Calendar endDateCalendar) {
        this.personalRecordPeriod = personalRecordPeriod;
        this.startDateCalendar = startDateCalendar;
        this.endDateCalendar = endDateCalendar;
    }

    public PersonalRecordPeriod getPersonalRecordPeriod() {
        return personalRecordPeriod;
    }

    public Calendar getStartDateCalendar() {
        return startDateCalendar;
    }

    public Calendar getEndDateCalendar() {
        return endDateCalendar;
    }
}
