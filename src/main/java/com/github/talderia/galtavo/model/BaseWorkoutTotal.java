/*
 * Holds a workout date as an unparsed string, set through a setter tagged workout_date.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A total of one workout date.
 */
public class BaseWorkoutTotal {

    private String workoutDate;

    public BaseWorkoutTotal() {
    }

    public String getWorkoutDate() {
        return workoutDate;
    }

    @MethodTag("workout_date")
    public void setWorkoutDate(String workoutDate) {
        this.workoutDate = workoutDate;
    }
}
