package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when a category was edited.
 */
public class CategoryUpdatedEvent {
}
