package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the exercise comparison list was cleared.
 */
public class ClearExerciseComparisonEvent {
}
