/*
 * Wraps the edited goal for subscribers; the reference is fixed at construction and the getter
 * returns it unchanged.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Goal;

/**
 * Posted when a goal was edited.
 */
public class GoalUpdatedEvent {

    private final Goal goal;

    public GoalUpdatedEvent(Goal goal) {
        this.goal = goal;
    }

    public Goal getGoal() {
        return goal;
    }
}
