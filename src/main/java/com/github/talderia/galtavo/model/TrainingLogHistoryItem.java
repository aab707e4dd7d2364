/*
 * Extends TrainingLog with its exercise's category id, name and colour, each set through a setter
 * tagged with a column-style name.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A set of the calendar's workout history, with its exercise's category.
 */
public class TrainingLogHistoryItem extends TrainingLog {

    private long categoryId;
    private String categoryName;
    private int categoryColour;

    /**
     * Until the setters run, the id and colour stay 0 and the name stays null.
     */
    public TrainingLogHistoryItem() {
    }

    public long getCategoryId() {
        return categoryId;
    }

    @MethodTag("category_id")
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @MethodTag("category_name")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryColour() {
        return categoryColour;
    }

    @MethodTag("category_colour")
    public void setCategoryColour(int categoryColour) {
        this.categoryColour = categoryColour;
    }
}
