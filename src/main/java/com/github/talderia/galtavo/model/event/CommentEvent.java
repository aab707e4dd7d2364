package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Comment;

/**
 * Posted when a set's comment was added, edited or deleted.
 */
public class CommentEvent {

    /** What happened to the comment. */
    public enum Action {
        NEW,
        UPDATE,
        DELETE
    }

    private final Comment comment;
    private final Action action;

    public CommentEvent(Comment comment, Action action) {
        this.comment = comment;
        this.action = action;
    }

    public Comment getComment() {
        return comment;
    }

    public Action getAction() {
        return action;
    }
}
