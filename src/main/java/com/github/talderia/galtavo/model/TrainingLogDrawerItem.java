/*
 * Tracks one exercise of the day for the drawer. Its identity and order are fixed at construction;
 * set counts and workout group settings are filled in later through setters. All four group fields
 * are set together by one call. NextInGroup pairs the current item with the one to move to next in
 * its group, and answers whether that one comes later in the day and whether the current group's
 * rest timer starts by itself.
 */
package com.github.talderia.galtavo.model;

/**
 * One exercise of the day in the training log drawer: its sets, how many are complete or pending,
 * its place in the day and the workout group it belongs to, if any.
 */
public class TrainingLogDrawerItem {

    private final long exerciseId;
    private final String exerciseName;
    private final int order;
    private int setCount;
    private int setsCompletedCount;
    private int setsPendingUpdateCount;
    /**
     * Stays 0, with colour 0 and both switches off, until setWorkoutGroup runs.
     */
    private long workoutGroupId;
    private int workoutGroupColour;
    private boolean workoutGroupAutoJumpEnabled;
    private boolean workoutGroupRestTimerAutoStartEnabled;

    public TrainingLogDrawerItem(long exerciseId, String exerciseName, int order) {
        this.exerciseId = exerciseId;
        this.exerciseName = exerciseName;
        this.order = order;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public int getOrder() {
        return order;
    }

    public int getSetCount() {
        return setCount;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public int getSetsCompletedCount() {
        return setsCompletedCount;
    }

    public void setSetsCompletedCount(int setsCompletedCount) {
        this.setsCompletedCount = setsCompletedCount;
    }

    public int getSetsPendingUpdateCount() {
        return setsPendingUpdateCount;
    }

    public void setSetsPendingUpdateCount(int setsPendingUpdateCount) {
        this.setsPendingUpdateCount = setsPendingUpdateCount;
    }

    public long getWorkoutGroupId() {
        return workoutGroupId;
    }

    public int getWorkoutGroupColour() {
        return workoutGroupColour;
    }

    public boolean isWorkoutGroupAutoJumpEnabled() {
        return workoutGroupAutoJumpEnabled;
    }

    public boolean isWorkoutGroupRestTimerAutoStartEnabled() {
        return workoutGroupRestTimerAutoStartEnabled;
    }

    /**
     * Replaces all four group fields at once, so calling it again never leaves settings from an
     * earlier group.
     */
    public void setWorkoutGroup(long id, int colour, boolean autoJumpEnabled, boolean restTimerAutoStartEnabled) {
        this.workoutGroupId = id;
        this.workoutGroupColour = colour;
        this.workoutGroupAutoJumpEnabled = autoJumpEnabled;
        this.workoutGroupRestTimerAutoStartEnabled = restTimerAutoStartEnabled;
    }

    /**
     * The exercise that follows the current one in its workout group; next stays null when there is
     * none or the group does not jump.
     */
    public static class NextInGroup {

        public TrainingLogDrawerItem current;
        public TrainingLogDrawerItem next;

        public NextInGroup() {
        }

        public NextInGroup(TrainingLogDrawerItem current, TrainingLogDrawerItem next) {
            this.current = current;
            this.next = next;
        }

        /**
         * False if either side is null. With current at order 2, next at 5 gives true, while next
         * at 1, or at an equal order, gives false.
         */
        public boolean nextIsAfterCurrent() {
            return current != null && next != null && next.getOrder() > current.getOrder();
        }

        public boolean isWorkoutGroupRestTimerAutoStartEnabled() {
            // Reads only current's setting; a null current gives false whatever next holds.
            return current != null && current.isWorkoutGroupRestTimerAutoStartEnabled();
        }
    }
}
