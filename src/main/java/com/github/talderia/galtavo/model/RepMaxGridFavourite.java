/*
 * Holds one saved filter in its stored form. The exercise ids and rep counts stay as comma-joined
 * strings, and the default flag and sort order stay as ints, each set through a setter tagged with
 * its key. The exercises list is the one field whose setter has no tag, so it has to be filled by
 * other code.
 */
package com.github.talderia.galtavo.model;

import java.util.List;

import app.meta.MethodTag;

/**
 * A saved rep max grid filter (table RepMaxGridFavourite): comma-joined exercise ids and rep
 * counts.
 */
public class RepMaxGridFavourite {

    private long id;
    private String exerciseIds;
    private String repCounts;
    /**
     * 1 makes isDefault true, and every other value makes it false.
     */
    private int isDefault;
    private int sortOrder;
    /**
     * Stays null until setExercises is called.
     */
    private List<Exercise> exercises;

    public RepMaxGridFavourite() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getExerciseIds() {
        return exerciseIds;
    }

    @MethodTag("exercise_ids")
    public void setExerciseIds(String exerciseIds) {
        this.exerciseIds = exerciseIds;
    }

    public String getRepCounts() {
        return repCounts;
    }

    @MethodTag("rep_counts")
    public void setRepCounts(String repCounts) {
        this.repCounts = repCounts;
    }

    public int getIsDefault() {
        return isDefault;
    }

    @MethodTag("is_default")
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(List<Exercise> exercises) {
        this.exercises = exercises;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }
}
