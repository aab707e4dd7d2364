package com.github.talderia.galtavo.model;

import java.util.Calendar;

/**
 * A span of dates from start to end, both included.
 */
public class DatePeriod {

    public Calendar startDate;
    public Calendar endDate;

    public DatePeriod() {
    }

    public DatePeriod(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
