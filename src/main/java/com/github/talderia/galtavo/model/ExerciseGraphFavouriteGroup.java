/*
 * Gathers the exercises of one saved graph favourite under a group id and graph type, with a
 * changeable default flag. The list starts empty and grows only through addExercise, in call
 * order.
 */
package com.github.talderia.galtavo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved graph favourite: its graph type and the exercises it compares.
 */
public class ExerciseGraphFavouriteGroup {

    private long groupId;
    private int graphTypeId;
    private boolean isDefault;

    public ExerciseGraphFavouriteGroup(long groupId, int graphTypeId, boolean isDefault) {
        this.groupId = groupId;
        this.graphTypeId = graphTypeId;
        this.isDefault = isDefault;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getGraphTypeId() {
        return graphTypeId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Final but mutable: addExercise appends without checking for duplicates, and getExercises
     * returns this same list, so changes made through it alter the group.
     */
    private final ArrayList<Exercise> exercises = new ArrayList<>();

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    public void addExercise(Exercise exercise) {
        exercises.add(exercise);
    }
}
