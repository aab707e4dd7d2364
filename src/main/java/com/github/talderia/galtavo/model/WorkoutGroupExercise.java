/*
 * Links one exercise to a workout group on a date, with a row id, the exercise name and a routine
 * section id. The empty constructor plus the tagged setters fill an instance field by field. The
 * three-argument constructor sets only the exercise, the group and the date.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * An exercise's membership of a workout group on a date (table LannoZaExercise; the group id
 * is the column workout_group_id).
 */
public class WorkoutGroupExercise {

    private long id;
    private long exerciseId;
    private String exerciseName;
    /**
     * This is a primitive long, unlike WorkoutGroup's boxed Long, so it cannot hold null and stays
     * 0 until it is set.
     */
    private long routineSectionId;
    private String date;
    private long workoutGroupId;

    public WorkoutGroupExercise() {
    }

    /**
     * Leaves the id at 0, exerciseName null and routineSectionId 0; call the setters if those
     * values are needed.
     */
    public WorkoutGroupExercise(long exerciseId, long workoutGroupId, String date) {
        this.exerciseId = exerciseId;
        this.workoutGroupId = workoutGroupId;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    @MethodTag("exercise_id")
    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    @MethodTag("exercise_name")
    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public long getRoutineSectionId() {
        return routineSectionId;
    }

    @MethodTag("routine_section_id")
    public void setRoutineSectionId(long routineSectionId) {
        this.routineSectionId = routineSectionId;
    }

    public String getDate() {
        return date;
    }

    @MethodTag("date")
    public void setDate(String date) {
        this.date = date;
    }

    public long getWorkoutGroupId() {
        return workoutGroupId;
    }

    @MethodTag("workout_group_id")
    public void setWorkoutGroupId(long workoutGroupId) {
        this.workoutGroupId = workoutGroupId;
    }
}
