package com.github.talderia.galtavo.util;

/**
 * A value, or the exception that kept it from being made.
 */
public class Outcome<T> extends ShareResult<T, Exception> {

    private Outcome(T value, Exception failure) {
        super(value, failure);
    }

    public static <T> Outcome<T> success(T value) {
        return new Outcome<>(value, null);
    }

    public static <T> Outcome<T> failure(Exception failure) {
        return new Outcome<>(null, failure);
    }
}
