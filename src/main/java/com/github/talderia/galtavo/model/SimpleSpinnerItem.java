/*
 * Pairs an int id with a label; toString returns the label for display, while callers read the id
 * back.
 */
package com.github.talderia.galtavo.model;

/**
 * A spinner entry: an id with its label.
 */
public class SimpleSpinnerItem {

    private int id;
    private String name;

    public SimpleSpinnerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
