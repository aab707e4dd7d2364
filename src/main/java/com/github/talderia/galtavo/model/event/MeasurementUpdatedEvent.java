package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when a measurement was added, edited or deleted.
 */
public class MeasurementUpdatedEvent {
}
