package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.WeightConverter;

/**
 * The weight unit an exercise is logged in (exercise.weight_unit_id): the app's default unit, or
 * always metric or imperial.
 */
public enum ExerciseWeightUnit {
    Default(0),
    Metric(1),
    Imperial(2);

    private final int id;

    ExerciseWeightUnit(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The unit weights are shown in; Default follows the app's unit setting. */
    public WeightUnit toWeightUnit() {
        switch (this) {
            case Metric:
                return WeightUnit.Kg;
            case Imperial:
                return WeightUnit.Lbs;
            default:
                return WeightConverter.getDefaultWeightUnit();
        }
    }

    /** The unit with this id; an unknown id gives Default. */
    public static ExerciseWeightUnit from(long id) {
        for (ExerciseWeightUnit unit : values()) {
            if (unit.id == id) {
                return unit;
            }
        }
        return Default;
    }
}
