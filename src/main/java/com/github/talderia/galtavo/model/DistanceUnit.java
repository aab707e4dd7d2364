package com.github.talderia.galtavo.model;

import java.util.Arrays;
import java.util.List;

/**
 * A unit of distance, stored by id in the unit columns of training_log, Goal and
 * RoutineSectionExerciseSet (0 there means no distance unit).
 */
public enum DistanceUnit {
    METRES(2, 1.0, "m"),
    KILOMETRES(3, 1000.0, "km"),
    FEET(4, 0.3048, "ft"),
    MILES(5, 1609.344, "mi");

    private final int id;
    private final double metres;
    private final String shortName;

    DistanceUnit(int id, double metres, String shortName) {
        this.id = id;
        this.metres = metres;
        this.shortName = shortName;
    }

    public int getId() {
        return id;
    }

    public String shortString() {
        return shortName;
    }

    @Override
    public String toString() {
        return shortName;
    }

    public static List<DistanceUnit> distanceUnits() {
        return Arrays.asList(values());
    }

    public static boolean isValidDistanceUnit(long id) {
        for (DistanceUnit unit : values()) {
            if (unit.id == id) {
                return true;
            }
        }
        return false;
    }

    /** The unit with this id, or METRES for an unknown id. */
    public static DistanceUnit from(long id) {
        for (DistanceUnit unit : values()) {
            if (unit.id == id) {
                return unit;
            }
        }
        return METRES;
    }

    public static double getDistanceInMetres(double distance, DistanceUnit unit) {
        return distance * unit.metres;
    }

    public static double getDistanceFromMetres(double metres, DistanceUnit unit) {
        return metres / unit.metres;
    }
}
