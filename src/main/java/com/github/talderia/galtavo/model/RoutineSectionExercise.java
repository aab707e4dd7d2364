/*
 * Holds one exercise placed in a routine section, plus the fields the detailed query joins in.
 * Those are the section's name; the exercise's name, type and weight unit; its workout group's id,
 * name and colour; and a set count. The four-argument constructor fills only the section,
 * exercise, sort order and populate value, so every joined field stays null or 0. Two helpers turn
 * stored numbers into enums: the exercise type id through ExerciseType.forId, and the
 * populate-sets value through the DAO's PopulateSetsType.fromValue.
 */
package com.github.talderia.galtavo.model;

import app.db.RoutineSectionExerciseDao;
import app.meta.MethodTag;

/**
 * An exercise of a routine section (table RoutineSectionExercise), with the exercise, section
 * and workout group details that the detailed query joins in.
 */
public class RoutineSectionExercise {

    private long id;
    private long routineSectionId;
    private long exerciseId;
    private int sortOrder;
    /**
     * Raw stored integer for how sets are populated; read it as the enum through
     * getPopulateSetsType.
     */
    private int populateSetsTypeValue;
    private String routineSectionName;
    private String exerciseName;
    private long exerciseTypeId;
    /**
     * Its setter's tag is weight_unit_id, not the field's name, while TrainingLog tags the same
     * kind of value exercise_weight_unit_id.
     */
    private long exerciseWeightUnitId;
    private long workoutGroupId;
    private String workoutGroupName;
    private int workoutGroupColour;
    private long workoutGroupExerciseId;
    /**
     * Filled only through its tagged setter, so a row built by a constructor reports 0 sets.
     */
    private int setCount;

    public RoutineSectionExercise() {
    }

    /**
     * Builds a row from its own columns only; id stays 0 and every joined name, group detail and
     * count stays null or 0 until set.
     */
    public RoutineSectionExercise(long routineSectionId, long exerciseId, int sortOrder, int populateSetsTypeValue) {
        this.routineSectionId = routineSectionId;
        this.exerciseId = exerciseId;
        this.sortOrder = sortOrder;
        this.populateSetsTypeValue = populateSetsTypeValue;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public long getRoutineSectionId() {
        return routineSectionId;
    }

    @MethodTag("routine_section_id")
    public void setRoutineSectionId(long routineSectionId) {
        this.routineSectionId = routineSectionId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    @MethodTag("exercise_id")
    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getPopulateSetsTypeValue() {
        return populateSetsTypeValue;
    }

    @MethodTag("populate_sets_type")
    public void setPopulateSetsTypeValue(int populateSetsTypeValue) {
        this.populateSetsTypeValue = populateSetsTypeValue;
    }

    public String getRoutineSectionName() {
        return routineSectionName;
    }

    @MethodTag("routine_section_name")
    public void setRoutineSectionName(String routineSectionName) {
        this.routineSectionName = routineSectionName;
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

    @MethodTag("weight_unit_id")
    public void setExerciseWeightUnitId(long exerciseWeightUnitId) {
        this.exerciseWeightUnitId = exerciseWeightUnitId;
    }

    public long getWorkoutGroupId() {
        return workoutGroupId;
    }

    @MethodTag("workout_group_id")
    public void setWorkoutGroupId(long workoutGroupId) {
        this.workoutGroupId = workoutGroupId;
    }

    public String getWorkoutGroupName() {
        return workoutGroupName;
    }

    @MethodTag("workout_group_name")
    public void setWorkoutGroupName(String workoutGroupName) {
        this.workoutGroupName = workoutGroupName;
    }

    public int getWorkoutGroupColour() {
        return workoutGroupColour;
    }

    @MethodTag("workout_group_colour")
    public void setWorkoutGroupColour(int workoutGroupColour) {
        this.workoutGroupColour = workoutGroupColour;
    }

    public long getWorkoutGroupExerciseId() {
        return workoutGroupExerciseId;
    }

    @MethodTag("workout_group_exercise_id")
    public void setWorkoutGroupExerciseId(long workoutGroupExerciseId) {
        this.workoutGroupExerciseId = workoutGroupExerciseId;
    }

    public int getSetCount() {
        return setCount;
    }

    @MethodTag("set_count")
    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    /**
     * Converts the stored type id on each call with nothing cached, so a later setExerciseTypeId
     * changes what this returns at once.
     */
    public ExerciseType getExerciseType() {
        return ExerciseType.forId(exerciseTypeId);
    }

    /**
     * Maps the raw value anew on each call; the DAO's nested enum decides what each integer
     * becomes.
     */
    public RoutineSectionExerciseDao.PopulateSetsType getPopulateSetsType() {
        return RoutineSectionExerciseDao.PopulateSetsType.fromValue(populateSetsTypeValue);
    }
}
