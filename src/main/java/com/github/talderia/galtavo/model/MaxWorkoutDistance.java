/*
 * Adds one value, the longest workout distance in metres, to what BaseWorkoutTotal holds; the
 * field stays 0 until its setter, tagged max_workout_distance_metres, is called.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * The workout with the longest distance, in metres.
 */
public class MaxWorkoutDistance extends BaseWorkoutTotal {

    private double maxWorkoutDistanceMetres;

    public MaxWorkoutDistance() {
    }

    public double getMaxWorkoutDistanceMetres() {
        return maxWorkoutDistanceMetres;
    }

    @MethodTag("max_workout_distance_metres")
    public void setMaxWorkoutDistanceMetres(double maxWorkoutDistanceMetres) {
        this.maxWorkoutDistanceMetres = maxWorkoutDistanceMetres;
    }
}
