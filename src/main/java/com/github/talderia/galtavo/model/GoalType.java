package com.github.talderia.galtavo.model;

/**
 * The kind of an exercise goal, stored by id in Goal.type_id.
 */
public enum GoalType {
    MAX_WEIGHT(1),
    MAX_REPS(2),
    MAX_VOLUME(3),
    MAX_WEIGHT_AND_REPS(4),
    MAX_WORKOUT_VOLUME(5),
    MAX_WORKOUT_REPS(6),
    TOTAL_VOLUME(7),
    TOTAL_REPS(8),
    ESTIMATED_1RM(9),
    MAX_DISTANCE(10),
    MAX_DURATION(11),
    MAX_WORKOUT_DISTANCE(12),
    MAX_WORKOUT_DURATION(13),
    TOTAL_DISTANCE(14),
    TOTAL_DURATION(15);

    private final long id;

    GoalType(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /** The goal type with this id, or null for an unknown id. */
    public static GoalType from(long id) {
        for (GoalType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
