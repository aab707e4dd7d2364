package com.github.talderia.galtavo.model.event;

/**
 * Carries the date of a workout selected in the workout detail dialog.
 */
public class WorkoutDetailWorkoutSelectedEvent {

    private final String workoutDate;

    /**
     * The date is stored unchecked, null included, and never changes afterward.
     */
    public WorkoutDetailWorkoutSelectedEvent(String workoutDate) {
        this.workoutDate = workoutDate;
    }

    public String getWorkoutDate() {
        return workoutDate;
    }
}
