package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.WorkoutComment;

/**
 * Posted when a workout's comment was added, edited or deleted.
 */
public class WorkoutCommentEvent {

    /** What happened to the comment. */
    public enum Action {
        INSERT,
        UPDATE,
        DELETE
    }

    private final WorkoutComment workoutComment;
    private final Action action;

    public WorkoutCommentEvent(WorkoutComment workoutComment, Action action) {
        this.workoutComment = workoutComment;
        this.action = action;
    }

    public WorkoutComment getWorkoutComment() {
        return workoutComment;
    }

    public Action getAction() {
        return action;
    }
}
