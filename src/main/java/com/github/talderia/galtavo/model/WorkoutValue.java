package com.github.talderia.galtavo.model;

/**
 * A value of one workout date, such as its duration in seconds.
 */
public class WorkoutValue {

    private String workoutDate;
    private long value;

    public WorkoutValue(String workoutDate, long value) {
        this.workoutDate = workoutDate;
        this.value = value;
    }

    public String getWorkoutDate() {
        return workoutDate;
    }

    public long getValue() {
        return value;
    }
}
