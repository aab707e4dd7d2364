package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the workout graph settings have changed.
 */
public class WorkoutGraphSettingsUpdatedEvent {
}
