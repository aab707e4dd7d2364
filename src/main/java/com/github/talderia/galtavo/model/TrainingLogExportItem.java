package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A set of the CSV export, with its exercise's category name and the set's comment (or null).
 */
public class TrainingLogExportItem extends TrainingLog {

    private String categoryName;
    private String comment;

    public TrainingLogExportItem() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    @MethodTag("category_name")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getComment() {
        return comment;
    }

    @MethodTag("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }
}
