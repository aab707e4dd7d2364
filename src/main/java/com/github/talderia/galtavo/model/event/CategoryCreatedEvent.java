/*
 * Hands the created Category to subscribers; the final field keeps the passed reference, not a
 * copy.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Category;

/**
 * Posted when a category was created.
 */
public class CategoryCreatedEvent {

    private final Category category;

    public CategoryCreatedEvent(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }
}
