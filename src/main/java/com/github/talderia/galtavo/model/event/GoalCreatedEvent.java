/*
 * Carries the created goal to subscribers; the constructor stores the reference unchecked, null
 * included.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Goal;

/**
 * Posted when a goal was created.
 */
public class GoalCreatedEvent {

    private final Goal goal;

    public GoalCreatedEvent(Goal goal) {
        this.goal = goal;
    }

    public Goal getGoal() {
        return goal;
    }
}
