package com.github.talderia.galtavo.util;

/**
 * Receives one item at a time, for example from CollectionUtils.forEachItem.
 */
public interface Consumer<T> {
    void accept(T item);
}
