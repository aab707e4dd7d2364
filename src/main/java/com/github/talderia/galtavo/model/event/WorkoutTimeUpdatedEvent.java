package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when a workout's start or end time has changed.
 */
public class WorkoutTimeUpdatedEvent {
}
