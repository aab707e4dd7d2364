/*
 * Hands the deleted Category to subscribers; the final field keeps the passed reference, not a
 * copy.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.Category;

/**
 * Posted when a category was deleted.
 */
public class CategoryDeletedEvent {

    private final Category category;

    public CategoryDeletedEvent(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }
}
