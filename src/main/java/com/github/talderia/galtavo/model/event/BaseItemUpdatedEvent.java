package com.github.talderia.galtavo.model.event;

/**
 * An item that was inserted, updated or deleted, with what happened to it.
 */
public class BaseItemUpdatedEvent<T> {

    /** What happened to the item. */
    public enum Type {
        INSERT,
        UPDATE,
        DELETE
    }

    private final T item;
    private final Type type;

    public BaseItemUpdatedEvent(T item, Type type) {
        this.item = item;
        this.type = type;
    }

    public T getItem() {
        return item;
    }

    public Type getType() {
        return type;
    }
}
