package com.github.talderia.galtavo.util;

/**
 * Implementation of the lazy pattern, where the given value creator is called only the first time
 * the value is requested.
 *
 * @param <T> type of the lazily created value
 */
public class Lazy<T> {
    private final Producer<T> creator;
    /**
     * Null means "not yet created", so the creator must return non-null. The result is checked
     * before it is returned.
     */
    private T value = null;

    public Lazy(Producer<T> creator) {
        this.creator = creator;
    }

    public T getValue() {
        if (value == null) {
            value = creator.call();
            Preconditions.checkNotNull(value, "creator must produce non-null value");
        }
        return value;
    }
}
