/*
 * Carries the changed workout group to subscribers; the reference is set once, unchecked, and the
 * getter returns that same object.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.WorkoutGroup;

/**
 * Posted when a workout group changed.
 */
public class WorkoutGroupEvent {

    private final WorkoutGroup workoutGroup;

    public WorkoutGroupEvent(WorkoutGroup workoutGroup) {
        this.workoutGroup = workoutGroup;
    }

    public WorkoutGroup getWorkoutGroup() {
        return workoutGroup;
    }
}
