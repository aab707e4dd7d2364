/*
 * Carries the id, name and colour of a seeded category; values are fixed by the constructor and
 * only read back, with no setters.
 */
package com.github.talderia.galtavo.model;

/**
 * A category seeded into a new database.
 */
public class DefaultCategory {

    private long id;
    private String name;
    private int colour;

    public DefaultCategory(long id, String name, int colour) {
        this.id = id;
        this.name = name;
        this.colour = colour;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColour() {
        return colour;
    }
}
