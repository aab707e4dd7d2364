/*
 * Holds a workout group's stored values and a list of its exercises, which callers fill. The two
 * settings are stored as ints and read through boolean helpers that treat only 1 as on. The
 * routine section id is boxed, so it can be null.
 */
package com.github.talderia.galtavo.model;

import java.util.ArrayList;
import java.util.List;

import app.meta.MethodTag;

/**
 * A workout group (table LannoZa): exercises done together on a date, or in a routine section.
 */
public class WorkoutGroup {

    private long id;
    private String name;
    private String date;
    private int colour;
    /**
     * This is a Long rather than a long so it can hold null. A caller that unboxes the getter's
     * result into a long throws NullPointerException when it is null.
     */
    private Long routineSectionId;
    /**
     * Stored as an int; isAutoJumpEnabled reads 1 as on and any other value, such as 0, 2 or -1,
     * as off.
     */
    private int autoJumpEnabled;
    private int restTimerAutoStartEnabled;

    public WorkoutGroup() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @MethodTag("name")
    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    @MethodTag("date")
    public void setDate(String date) {
        this.date = date;
    }

    public int getColour() {
        return colour;
    }

    @MethodTag("colour")
    public void setColour(int colour) {
        this.colour = colour;
    }

    public Long getRoutineSectionId() {
        return routineSectionId;
    }

    @MethodTag("routine_section_id")
    public void setRoutineSectionId(Long routineSectionId) {
        this.routineSectionId = routineSectionId;
    }

    public int getAutoJumpEnabled() {
        return autoJumpEnabled;
    }

    @MethodTag("auto_jump_enabled")
    public void setAutoJumpEnabled(int autoJumpEnabled) {
        this.autoJumpEnabled = autoJumpEnabled;
    }

    public int getRestTimerAutoStartEnabled() {
        return restTimerAutoStartEnabled;
    }

    @MethodTag("rest_timer_auto_start_enabled")
    public void setRestTimerAutoStartEnabled(int restTimerAutoStartEnabled) {
        this.restTimerAutoStartEnabled = restTimerAutoStartEnabled;
    }

    /**
     * Starts empty and no setter fills it. The getter returns this same list each time, so what
     * callers add stays with the group.
     */
    private final List<IdNamePair> exerciseIdNamePairs = new ArrayList<>();

    public boolean isAutoJumpEnabled() {
        // Compares exactly with 1, so a stored 2 reads as disabled.
        return autoJumpEnabled == 1;
    }

    public boolean isRestTimerAutoStartEnabled() {
        return restTimerAutoStartEnabled == 1;
    }

    /** The group's exercises; callers add to this list. */
    public List<IdNamePair> getExerciseIdNamePairs() {
        return exerciseIdNamePairs;
    }
}
