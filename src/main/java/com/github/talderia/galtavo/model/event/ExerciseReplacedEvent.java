package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when an exercise's logs were moved onto another exercise.
 */
public class ExerciseReplacedEvent {
}
