package com.github.talderia.galtavo.model.event;

/**
 * Carries the date of a workout selected in the calendar detail view.
 */
public class CalendarDetailWorkoutSelectedEvent {

    private final String workoutDate;

    /**
     * The date is stored unchecked, null included, and never changes afterward.
     */
    public CalendarDetailWorkoutSelectedEvent(String workoutDate) {
        this.workoutDate = workoutDate;
    }

    public String getWorkoutDate() {
        return workoutDate;
    }
}
