/*
 * Carries the name, colour and two on/off settings that a new workout group starts with. The
 * constructor sets all four, and the class has no setters to change them afterwards.
 */
package com.github.talderia.galtavo.model;

/**
 * The values a new workout group starts with.
 */
public class WorkoutGroupDefaultValues {

    private String name;
    private int colour;
    /**
     * These are booleans, whereas WorkoutGroup keeps the same settings as ints where 1 means on,
     * so copying between them needs a conversion.
     */
    private boolean autoJumpEnabled;
    private boolean restTimerAutoStartEnabled;

    public WorkoutGroupDefaultValues(String name, int colour, boolean autoJumpEnabled, boolean restTimerAutoStartEnabled) {
        this.name = name;
        this.colour = colour;
        this.autoJumpEnabled = autoJumpEnabled;
        this.restTimerAutoStartEnabled = restTimerAutoStartEnabled;
    }

    public String getName() {
        return name;
    }

    public int getColour() {
        return colour;
    }

    public boolean isAutoJumpEnabled() {
        return autoJumpEnabled;
    }

    public boolean isRestTimerAutoStartEnabled() {
        return restTimerAutoStartEnabled;
    }
}
