package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.R;

/**
 * The goal of a body measurement (Measurement.goal_type): none, to increase, to decrease or to
 * reach a specific value.
 */
public enum MeasurementGoalType {
    None(0, 0),
    Increase(1, R.string.measurement_goal_increase),
    Decrease(2, R.string.measurement_goal_decrease),
    Specific(3, R.string.measurement_goal_specific);

    private final int id;
    private final int nameResId;

    MeasurementGoalType(int id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    public int getId() {
        return id;
    }

    /** The label's string resource, or 0 for None, which has no label. */
    public int getNameResId() {
        return nameResId;
    }

    /** The goal type with this id; an unknown id gives None. */
    public static MeasurementGoalType from(int id) {
        for (MeasurementGoalType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return None;
    }
}
