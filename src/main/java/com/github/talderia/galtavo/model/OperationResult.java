package com.github.talderia.galtavo.model;

/**
 * The result of a database write: whether it worked, and the item written.
 */
public class OperationResult<T> {

    private T item;
    private boolean success;

    public OperationResult(T item, boolean success) {
        this.item = item;
        this.success = success;
    }

    public T getItem() {
        return item;
    }

    public boolean isSuccess() {
        return success;
    }

    public static <T> OperationResult<T> forSuccess(T item) {
        return new OperationResult<>(item, true);
    }

    public static <T> OperationResult<T> forError() {
        return new OperationResult<>(null, false);
    }
}
