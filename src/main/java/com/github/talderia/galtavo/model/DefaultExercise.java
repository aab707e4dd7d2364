/*
 * Describes a seeded exercise by name and by the ids of its category and exercise type, all fixed
 * in the constructor and read back through getters; it has no id of its own.
 */
package com.github.talderia.galtavo.model;

/**
 * An exercise seeded into a new database.
 */
public class DefaultExercise {

    private String name;
    private long categoryId;
    private long exerciseTypeId;

    public DefaultExercise(String name, long categoryId, long exerciseTypeId) {
        this.name = name;
        this.categoryId = categoryId;
        this.exerciseTypeId = exerciseTypeId;
    }

    public String getName() {
        return name;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getExerciseTypeId() {
        return exerciseTypeId;
    }
}
