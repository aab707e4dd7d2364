package com.github.talderia.galtavo.util;

/**
 * A box for a value that a callee hands back to its caller, such as a count.
 */
public class Holder<T> {

    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
