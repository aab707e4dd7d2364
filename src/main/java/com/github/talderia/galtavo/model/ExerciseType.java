package com.github.talderia.galtavo.model;

import java.util.Arrays;

/**
 * What an exercise's sets record. The id is stored in exercise.exercise_type_id (0 is the column
 * default); the two default types are free, the others need supporter status to be chosen.
 */
public enum ExerciseType {
    WEIGHT_AND_REPS(0, true, ExerciseField.WEIGHT, ExerciseField.REPS),
    DISTANCE_AND_TIME(1, true, ExerciseField.DISTANCE, ExerciseField.TIME),
    WEIGHT_AND_DISTANCE(2, false, ExerciseField.WEIGHT, ExerciseField.DISTANCE),
    WEIGHT_AND_TIME(3, false, ExerciseField.WEIGHT, ExerciseField.TIME),
    REPS_AND_DISTANCE(4, false, ExerciseField.REPS, ExerciseField.DISTANCE),
    REPS_AND_TIME(5, false, ExerciseField.REPS, ExerciseField.TIME),
    WEIGHT(6, false, ExerciseField.WEIGHT),
    REPS(7, false, ExerciseField.REPS),
    DISTANCE(8, false, ExerciseField.DISTANCE),
    TIME(9, false, ExerciseField.TIME);

    private final long id;
    private final boolean isDefault;
    private final ExerciseField[] fields;

    ExerciseType(long id, boolean isDefault, ExerciseField... fields) {
        this.id = id;
        this.isDefault = isDefault;
        this.fields = fields;
    }

    public long getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public ExerciseField[] getFields() {
        return fields.clone();
    }

    public ExerciseField getFirstField() {
        return fields[0];
    }

    /** The second field, or null for a type of one field. */
    public ExerciseField getSecondField() {
        return fields.length > 1 ? fields[1] : null;
    }

    /** True when the type records every one of the given fields. */
    public boolean has(ExerciseField... wanted) {
        for (ExerciseField field : wanted) {
            if (!Arrays.asList(fields).contains(field)) {
                return false;
            }
        }
        return true;
    }

    /** True when the type records the given fields and no other. */
    public boolean hasExactly(ExerciseField... wanted) {
        return has(wanted) && Arrays.asList(wanted).containsAll(Arrays.asList(fields));
    }

    /** The type with this id; an unknown id gives the default WEIGHT_AND_REPS. */
    public static ExerciseType forId(long id) {
        for (ExerciseType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return WEIGHT_AND_REPS;
    }
}
