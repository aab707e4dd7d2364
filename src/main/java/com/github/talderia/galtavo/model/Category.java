/*
 * Holds one row of the Category table as a mutable bean whose setters each carry a MethodTag
 * naming their column. Identity rests on the id alone, and toString gives the name, so instances
 * can sit in lists and sets and be shown by name.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * An exercise category (table Category). Id -1 stands for the favourites entry of lists.
 */
public class Category {

    private long id;
    private String name;
    private int colour;
    private int sortOrder;

    public Category() {
    }

    public Category(long id, String name) {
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

    public int getColour() {
        return colour;
    }

    @MethodTag("colour")
    public void setColour(int colour) {
        this.colour = colour;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Only the id is compared, so a category renamed or recoloured still equals its older copy;
     * two unsaved instances with the default id 0 are equal too.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // Returns null when no name was set, as after the no-argument constructor.
        return name;
    }
}
