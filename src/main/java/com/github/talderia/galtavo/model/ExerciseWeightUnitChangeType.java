package com.github.talderia.galtavo.model;

/**
 * What happens to logged weights when an exercise's weight unit changes: converted to the new
 * unit, or kept as numbers and only relabelled.
 */
public enum ExerciseWeightUnitChangeType {
    ConvertValues,
    ChangeUnit
}
