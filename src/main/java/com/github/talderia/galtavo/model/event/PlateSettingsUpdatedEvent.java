package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the plate calculator's plates or barbells have changed.
 */
public class PlateSettingsUpdatedEvent {
}
