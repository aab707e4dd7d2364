/*
 * Holds one exercise entry of a saved graph favourite, with the group it belongs to, a graph type,
 * time period, sort position and a default flag, plus the exercise's name, type id and weight unit
 * id. Setters carry a MethodTag naming their column. The default flag is kept as the raw int and
 * read two ways: getIsDefault returns it as stored, while isDefault reports true only for the
 * value 1.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * One exercise of a saved graph favourite group (table ExerciseGraphFavourite).
 */
public class ExerciseGraphFavourite {

    private long id;
    private long groupId;
    private long exerciseId;
    private int graphTypeId;
    private int timePeriod;
    private int sortOrder;
    /**
     * Any value other than 1, such as 0 or 2, makes isDefault() return false.
     */
    private int isDefault;
    private String exerciseName;
    /**
     * Stored raw; nothing in this class turns these two ids into enums.
     */
    private long exerciseTypeId;
    private long exerciseWeightUnitId;

    public ExerciseGraphFavourite() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    @MethodTag("group_id")
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    @MethodTag("exercise_id")
    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getGraphTypeId() {
        return graphTypeId;
    }

    @MethodTag("graph_type_id")
    public void setGraphTypeId(int graphTypeId) {
        this.graphTypeId = graphTypeId;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    @MethodTag("time_period")
    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getIsDefault() {
        return isDefault;
    }

    @MethodTag("is_default")
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    @MethodTag("exercise_name")
    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public long getExerciseTypeId() {
        return exerciseTypeId;
    }

    @MethodTag("exercise_type_id")
    public void setExerciseTypeId(long exerciseTypeId) {
        this.exerciseTypeId = exerciseTypeId;
    }

    public long getExerciseWeightUnitId() {
        return exerciseWeightUnitId;
    }

    @MethodTag("exercise_weight_unit_id")
    public void setExerciseWeightUnitId(long exerciseWeightUnitId) {
        this.exerciseWeightUnitId = exerciseWeightUnitId;
    }

    /**
     * Boolean view of the stored int, compared against 1 exactly.
     */
    public boolean isDefault() {
        return isDefault == 1;
    }
}
