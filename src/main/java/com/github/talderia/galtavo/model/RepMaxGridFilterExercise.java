/*
 * Holds an exercise's id, name and category id, each set through a setter tagged _id, name or
 * category_id. The values stay 0 or null until those setters run.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * An exercise that can be picked for the rep max grid's filter.
 */
public class RepMaxGridFilterExercise {

    private long id;
    private String name;
    private long categoryId;

    public RepMaxGridFilterExercise() {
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

    public long getCategoryId() {
        return categoryId;
    }

    @MethodTag("category_id")
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
