/*
 * Hands subscribers the new exercise filter, typed as an ExerciseGoal, together with the category
 * filter. Both final fields keep the references as passed, with no null check.
 */
package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.CalendarCategoryFilter;

import app.exercise.goal.ExerciseGoal;

/**
 * Posted when the calendar's exercise filter changes; carries the category filter too.
 */
public class CalendarExerciseFilterEvent {

    private final ExerciseGoal exerciseFilter;
    private final CalendarCategoryFilter categoryFilter;

    public CalendarExerciseFilterEvent(ExerciseGoal exerciseFilter, CalendarCategoryFilter categoryFilter) {
        this.exerciseFilter = exerciseFilter;
        this.categoryFilter = categoryFilter;
    }

    public ExerciseGoal getExerciseFilter() {
        return exerciseFilter;
    }

    public CalendarCategoryFilter getCategoryFilter() {
        return categoryFilter;
    }
}
