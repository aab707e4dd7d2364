package com.github.talderia.galtavo.model;

import android.content.Context;

import java.util.Arrays;

import app.db.GoalDao;

/**
 * A goal type offered for an exercise: its label, the fields the goal sets (display fields) and
 * the fields the exercise type must have (required fields).
 */
public class GoalTypeOption {

    private final long goalTypeId;
    private final String goalTypeName;
    private final ExerciseField[] displayFields;
    private final ExerciseField[] requiredExerciseFields;

    /** An option with no fields, such as a placeholder entry. */
    public GoalTypeOption(long goalTypeId, String goalTypeName) {
        this(goalTypeId, goalTypeName, new ExerciseField[0]);
    }

    /** An option that sets the same fields it requires. */
    public GoalTypeOption(long goalTypeId, String goalTypeName, ExerciseField[] fields) {
        this(goalTypeId, goalTypeName, fields, fields);
    }

    public GoalTypeOption(long goalTypeId, String goalTypeName, ExerciseField[] displayFields,
                          ExerciseField[] requiredExerciseFields) {
        this.goalTypeId = goalTypeId;
        this.goalTypeName = goalTypeName;
        this.displayFields = displayFields;
        this.requiredExerciseFields = requiredExerciseFields;
    }

    /** The option of a goal type id, or null for an unknown id. */
    public static GoalTypeOption getForId(Context context, long goalTypeId) {
        for (GoalTypeOption option : GoalDao.createGoalTypeOptions(context)) {
            if (option.goalTypeId == goalTypeId) {
                return option;
            }
        }
        return null;
    }

    public long getGoalTypeId() {
        return goalTypeId;
    }

    public String getGoalTypeName() {
        return goalTypeName;
    }

    public ExerciseField[] getRequiredExerciseFields() {
        return requiredExerciseFields;
    }

    public boolean hasDisplayField(ExerciseField field) {
        return Arrays.asList(displayFields).contains(field);
    }

    @Override
    public String toString() {
        return goalTypeName;
    }
}
