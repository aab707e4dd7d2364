/*
 * Carries the deleted goal in a final field set once by the constructor; null is stored unchecked.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Goal;

/**
 * Posted when a goal was deleted.
 */
public class GoalDeletedEvent {

    private final Goal goal;

    public GoalDeletedEvent(Goal goal) {
        this.goal = goal;
    }

    public Goal getGoal() {
        return goal;
    }
}
