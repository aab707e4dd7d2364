package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A set with the text of its comment.
 */
public class TrainingLogWithComment extends TrainingLog {

    private String comment;

    public TrainingLogWithComment() {
    }

    public String getComment() {
        return comment;
    }

    @MethodTag("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }
}
