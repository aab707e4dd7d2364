/*
 * Pairs a label with a start and end Calendar; toString returns the label, so a display that shows
 * toString, such as ArrayAdapter's default row, shows the name.
 */
package com.github.talderia.galtavo.model;

import java.util.Calendar;

/**
 * A date range offered by a range spinner, with its label.
 */
public class BreakdownDateSpinnerItem {

    private String name;
    private Calendar startDate;
    private Calendar endDate;

    public BreakdownDateSpinnerItem(String name, Calendar startDate, Calendar endDate) {
        this.name = name;
        // The Calendar objects are kept, not copied, so changing them afterwards changes this
        // item's range.
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return name;
    }
}
