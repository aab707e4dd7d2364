package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A set of the home screen's day query: training_log columns with the exercise name (column
 * name), weight unit (weight_unit_id), workout group, comment count and, when shown, category.
 */
public class TrainingLogSummaryItem extends TrainingLog {

    private String categoryName;
    private int categoryColour;

    public TrainingLogSummaryItem() {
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

    @MethodTag("name")
        public void setName(String name) {
        setExerciseName(name);
    }

    @MethodTag("weight_unit_id")
        public void setWeightUnitId(long weightUnitId) {
        setExerciseWeightUnitId(weightUnitId);
    }
}
