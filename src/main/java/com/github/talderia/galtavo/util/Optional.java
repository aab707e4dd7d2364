package com.github.talderia.galtavo.util;

/**
 * A value that may be absent. Unlike java.util.Optional, get() answers null when the value is
 * absent, and of() accepts null.
 */
public final class Optional<T> {

    /**
     * Receives the value of a present Optional.
     */
    public interface Consumer {
        void accept(Object value);
    }

    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        return ofNullable(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }

    public T orNull() {
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public void ifPresent(Consumer consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    /**
     * The mapper's answer for a present value, or the default for an absent one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object mapOrDefault(Mapper mapper, Object defaultValue) {
        return value != null ? mapper.map(value) : defaultValue;
    }
}
