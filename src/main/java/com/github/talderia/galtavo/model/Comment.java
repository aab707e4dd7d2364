/*
 * Holds one row of the Comment table, tying free text and a date string to an owner given by type
 * id and row id. Setters carry a MethodTag naming their column.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A comment on a set (table Comment); owner type 1 is a training_log row, owner_id its _id.
 */
public class Comment {

    /**
     * Stays 0 after the four-argument constructor until setId is called, since that constructor
     * takes no id.
     */
    private long id;
    private String date;
    private long ownerTypeId;
    private long ownerId;
    private String comment;

    public Comment() {
    }

    /**
     * Builds a comment with no id, fixing the owner pair up front so the text is attached to the
     * right row once an id is known.
     */
    public Comment(String date, long ownerTypeId, long ownerId, String comment) {
        this.date = date;
        this.ownerTypeId = ownerTypeId;
        this.ownerId = ownerId;
        this.comment = comment;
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

    public long getOwnerTypeId() {
        return ownerTypeId;
    }

    @MethodTag("owner_type_id")
    public void setOwnerTypeId(long ownerTypeId) {
        this.ownerTypeId = ownerTypeId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    @MethodTag("owner_id")
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getComment() {
        return comment;
    }

    @MethodTag("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }
}
