package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the workout timer was stopped.
 */
public class WorkoutTimerStoppedEvent {
}
