package com.github.talderia.galtavo.model;

/**
 * An item with its position in the list it came from.
 */
public class ItemWithIndex<T> {

    private T item;
    private int index;

    public ItemWithIndex(T item, int index) {
        this.item = item;
        this.index = index;
    }

    public T getItem() {
        return item;
    }

    public int getIndex() {
        return index;
    }
}
