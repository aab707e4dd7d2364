/*
 * Holds one day's workout comment as an id, a date string and the comment text. The empty
 * constructor creates the object, then setters tagged with column names fill it.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The comment on one day's workout (table WorkoutComment).
 */
public class WorkoutComment {

    private long id;
    /**
     * Kept as the text it was given; nothing here checks its format.
     */
    private String date;
    private String comment;

    public WorkoutComment() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    @MethodTag("date")
    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    @MethodTag("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }
}
