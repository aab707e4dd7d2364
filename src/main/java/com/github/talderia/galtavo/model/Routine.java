/*
 * Holds one routine row with its id, name and notes. The no-argument constructor leaves everything
 * unset for the tagged setters to fill, and the other two constructors set the name together with
 * either the notes or the id.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A routine (table Routine).
 */
public class Routine {

    private long id;
    private String name;
    private String notes;

    public Routine() {
    }

    public Routine(String name, String notes) {
        this.name = name;
        this.notes = notes;
    }

    public Routine(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @MethodTag("name")
    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    @MethodTag("notes")
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the bare name, so a widget that labels items with toString shows the routine's name,
     * or null if none was given.
     */
    @Override
    public String toString() {
        return name;
    }
}
