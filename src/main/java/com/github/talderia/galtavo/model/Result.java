package com.github.talderia.galtavo.model;

/**
 * A value, or the message of the error that kept it from being made.
 */
public class Result<T> {

    private final T value;
    private final String error;

    public T getValue() {
        return value;
    }

    public String getError() {
        return error;
    }

    private Result(T value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(value, null);
    }

    public static <T> Result<T> error(String error) {
        return new Result<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }
}
