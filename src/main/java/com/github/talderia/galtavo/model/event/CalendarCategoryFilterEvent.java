/*
 * Hands the new CalendarCategoryFilter to subscribers. The final field keeps the reference the
 * poster passed, with no copy or null check.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.CalendarCategoryFilter;

/**
 * Posted when the calendar's category filter changes.
 */
public class CalendarCategoryFilterEvent {

    private final CalendarCategoryFilter categoryFilter;

    public CalendarCategoryFilterEvent(CalendarCategoryFilter categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    public CalendarCategoryFilter getCategoryFilter() {
        return categoryFilter;
    }
}
