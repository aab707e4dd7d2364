package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the category list's sort order has changed.
 */
public class CategoryListSortOrderUpdatedEvent {
}
