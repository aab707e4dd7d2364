package com.github.talderia.galtavo.model;

/**
 * A breakdown the analysis screen offers, with its label and whether it splits by category or
 * by exercise.
 */
public class BreakdownSpinnerItem {

    private int id;
    private String name;
    private Type type;

    public BreakdownSpinnerItem(int id, String name, Type type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    /** What a breakdown splits its figures by. */
    public enum Type {
        CATEGORY,
        EXERCISE
    }

    @Override
    public String toString() {
        return name;
    }
}
