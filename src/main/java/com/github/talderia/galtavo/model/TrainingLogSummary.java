/*
 * Turns a day's flat list of set rows into one summary per exercise. The exercise, workout group
 * and category details come from the first row of each exercise, and every row, that one included,
 * is appended to that summary's log list. Later rows of the same exercise add only their logs. The
 * lookup scans the summaries built so far, so the work grows with rows times exercises.
 */
package com.github.talderia.galtavo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise's sets of a day on the home screen, with its workout group and category.
 */
public class TrainingLogSummary {

    private long exerciseId;
    private String exerciseName;
    private long workoutGroupId;
    private String workoutGroupName;
    private int workoutGroupColour;
    private String categoryName;
    private int categoryColour;
    /**
     * Final and filled only by listFrom; the getter hands out this same list, so a caller's
     * changes show in the summary.
     */
    private final List<TrainingLog> trainingLogs = new ArrayList<>();

    /**
     * Groups a day's sets by exercise, keeping the order in which each exercise first appears and
     * the order of the sets within it.
     */
    public static List<TrainingLogSummary> listFrom(List<TrainingLogSummaryItem> items) {
        // The input must not be null, or the for-each throws NullPointerException; an empty list
        // gives an empty result.
        List<TrainingLogSummary> summaries = new ArrayList<>();
        for (TrainingLogSummaryItem item : items) {
            // Matches on exercise id alone, so the same exercise under two workout groups merges
            // into one summary that keeps the first group's id, name and colour.
            TrainingLogSummary summary = null;
            for (TrainingLogSummary existing : summaries) {
                if (existing.exerciseId == item.getExerciseId()) {
                    summary = existing;
                    break;
                }
            }
            // This is the first row of a new exercise. For example, rows with exercise ids 5, 7
            // and 5 give two summaries in order, 5 with two logs and 7 with one.
            if (summary == null) {
                summary = new TrainingLogSummary();
                summary.exerciseId = item.getExerciseId();
                summary.exerciseName = item.getExerciseName();
                summary.workoutGroupId = item.getWorkoutGroupId();
                summary.workoutGroupName = item.getWorkoutGroupName();
                summary.workoutGroupColour = item.getWorkoutGroupColour();
                summary.categoryName = item.getCategoryName();
                summary.categoryColour = item.getCategoryColour();
                summaries.add(summary);
            }
            summary.trainingLogs.add(item);
        }
        return summaries;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public long getWorkoutGroupId() {
        return workoutGroupId;
    }

    public void setWorkoutGroupId(long workoutGroupId) {
        this.workoutGroupId = workoutGroupId;
    }

    public String getWorkoutGroupName() {
        return workoutGroupName;
    }

    public void setWorkoutGroupName(String workoutGroupName) {
        this.workoutGroupName = workoutGroupName;
    }

    public int getWorkoutGroupColour() {
        return workoutGroupColour;
    }

    public void setWorkoutGroupColour(int workoutGroupColour) {
        this.workoutGroupColour = workoutGroupColour;
    }

    /**
     * Category name and colour have no setters. Only listFrom fills them, so a summary built
     * another way keeps null and 0 here.
     */
    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryColour() {
        return categoryColour;
    }

    public List<TrainingLog> getTrainingLogs() {
        return trainingLogs;
    }
}
