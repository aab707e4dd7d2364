package com.github.talderia.galtavo.model;

/**
 * Which details the exercise list shows under each name: the workout count, the date last used,
 * both or neither. Stored by id in the settings.
 */
public enum ExerciseListDetailsType {
    NONE(0, false, false),
    WORKOUT_COUNT(1, true, false),
    LAST_USED(2, false, true),
    BOTH(3, true, true);

    private final int id;
    private final boolean workoutCountEnabled;
    private final boolean lastUsedEnabled;

    ExerciseListDetailsType(int id, boolean workoutCountEnabled, boolean lastUsedEnabled) {
        this.id = id;
        this.workoutCountEnabled = workoutCountEnabled;
        this.lastUsedEnabled = lastUsedEnabled;
    }

    public int getId() {
        return id;
    }

    public boolean isWorkoutCountEnabled() {
        return workoutCountEnabled;
    }

    public boolean isLastUsedEnabled() {
        return lastUsedEnabled;
    }

    public ExerciseListDetailsType toggleWorkoutCountEnabled() {
        return of(!workoutCountEnabled, lastUsedEnabled);
    }

    public ExerciseListDetailsType toggleLastUsedDateEnabled() {
        return of(workoutCountEnabled, !lastUsedEnabled);
    }

    private static ExerciseListDetailsType of(boolean workoutCount, boolean lastUsed) {
        for (ExerciseListDetailsType type : values()) {
            if (type.workoutCountEnabled == workoutCount && type.lastUsedEnabled == lastUsed) {
                return type;
            }
        }
        return NONE;
    }

    /** The type with this id; an unknown id gives NONE. */
    public static ExerciseListDetailsType from(int id) {
        for (ExerciseListDetailsType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return NONE;
    }
}
