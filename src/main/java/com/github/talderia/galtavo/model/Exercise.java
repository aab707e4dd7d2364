/*
 * Holds an exercise row plus the category name, workout count and last workout date, and
 * implements Parcelable so it can be passed whole between Android components. The Parcel
 * constructor and writeToParcel must walk the fields in the same order, and CREATOR is the entry
 * point that rebuilds an instance from a Parcel. Stored ids are turned into enums on demand: the
 * type id through ExerciseType.forId, and the weight unit id through ExerciseWeightUnit, which
 * also picks the fallback weight increment. Equality and hashing use the id alone.
 */
package com.github.talderia.galtavo.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.meta.MethodTag;

/**
 * An exercise (table exercise), with the category name and usage figures that list queries join
 * in. Two exercises are equal when their ids are.
 */
public class Exercise implements Parcelable {

    /** Weight increments used when the exercise has none of its own. */
    public static final double DEFAULT_WEIGHT_INCREMENT_KG = 2.5;
    public static final double DEFAULT_WEIGHT_INCREMENT_LBS = 5.0;

    private long id;
    private String name;
    private long categoryId;
    private long exerciseTypeId;
    private String notes;
    private double weightIncrement;
    private int defaultGraphId;
    private int defaultRestTime;
    private int weightUnitId;
    /**
     * Kept as a boolean here but written to the Parcel as an int, 1 or 0.
     */
    private boolean isFavourite;
    private String categoryName;
    private int workoutCount;
    private String lastWorkoutDate;

    public Exercise() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it; a field added to one method
     * but not the other, or at a different position, shifts every later read onto the wrong value.
     */
    protected Exercise(Parcel in) {
        id = in.readLong();
        name = in.readString();
        categoryId = in.readLong();
        exerciseTypeId = in.readLong();
        notes = in.readString();
        weightIncrement = in.readDouble();
        defaultGraphId = in.readInt();
        defaultRestTime = in.readInt();
        weightUnitId = in.readInt();
        // Any nonzero int counts as true; writeToParcel only ever writes 1 or 0.
        isFavourite = in.readInt() != 0;
        categoryName = in.readString();
        workoutCount = in.readInt();
        lastWorkoutDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(categoryId);
        dest.writeLong(exerciseTypeId);
        dest.writeString(notes);
        dest.writeDouble(weightIncrement);
        dest.writeInt(defaultGraphId);
        dest.writeInt(defaultRestTime);
        dest.writeInt(weightUnitId);
        dest.writeInt(isFavourite ? 1 : 0);
        dest.writeString(categoryName);
        dest.writeInt(workoutCount);
        dest.writeString(lastWorkoutDate);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to recreate an Exercise, or an array of them,
     * from a Parcel.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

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

    public long getCategoryId() {
        return categoryId;
    }

    @MethodTag("category_id")
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getExerciseTypeId() {
        return exerciseTypeId;
    }

    @MethodTag("exercise_type_id")
    public void setExerciseTypeId(long exerciseTypeId) {
        this.exerciseTypeId = exerciseTypeId;
    }

    /**
     * Unknown type ids fall back to WEIGHT_AND_REPS, the same type id 0 gives.
     */
    public ExerciseType getExerciseType() {
        return ExerciseType.forId(exerciseTypeId);
    }

    public String getNotes() {
        return notes;
    }

    @MethodTag("notes")
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getWeightIncrement() {
        return weightIncrement;
    }

    @MethodTag("weight_increment")
    public void setWeightIncrement(double weightIncrement) {
        this.weightIncrement = weightIncrement;
    }

    /** The exercise's own increment, or 2.5 kg / 5 lbs by its weight unit when it has none. */
    public double getWeightIncrementOrDefault() {
        // A zero or negative increment counts as unset; for example, with weightIncrement 0 and
        // weightUnitId 2 (Imperial) the result is 5.0, and with weightUnitId 0 it depends on the
        // app's default unit.
        if (weightIncrement > 0) {
            return weightIncrement;
        }
        return getWeightUnit() == WeightUnit.Lbs ? DEFAULT_WEIGHT_INCREMENT_LBS : DEFAULT_WEIGHT_INCREMENT_KG;
    }

    public int getDefaultGraphId() {
        return defaultGraphId;
    }

    @MethodTag("default_graph_id")
    public void setDefaultGraphId(int defaultGraphId) {
        this.defaultGraphId = defaultGraphId;
    }

    public int getDefaultRestTime() {
        return defaultRestTime;
    }

    @MethodTag("default_rest_time")
    public void setDefaultRestTime(int defaultRestTime) {
        this.defaultRestTime = defaultRestTime;
    }

    public int getWeightUnitId() {
        return weightUnitId;
    }

    @MethodTag("weight_unit_id")
    public void setWeightUnitId(int weightUnitId) {
        this.weightUnitId = weightUnitId;
    }

    public ExerciseWeightUnit getExerciseWeightUnit() {
        // Unknown unit ids give Default.
        return ExerciseWeightUnit.from(weightUnitId);
    }

    /** The unit the exercise's weights are shown in. */
    public WeightUnit getWeightUnit() {
        // For Default exercises the result follows WeightConverter.getDefaultWeightUnit, so it can
        // change when the app setting changes.
        return getExerciseWeightUnit().toWeightUnit();
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    @MethodTag("is_favourite")
    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @MethodTag("category_name")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getWorkoutCount() {
        return workoutCount;
    }

    @MethodTag("workout_count")
    public void setWorkoutCount(int workoutCount) {
        this.workoutCount = workoutCount;
    }

    public String getLastWorkoutDate() {
        return lastWorkoutDate;
    }

    @MethodTag("last_workout_date")
    public void setLastWorkoutDate(String lastWorkoutDate) {
        this.lastWorkoutDate = lastWorkoutDate;
    }

    @Override
    public boolean equals(Object o) {
        // Exercises that have not been given an id all share 0 and so compare equal.
        return o instanceof Exercise && ((Exercise) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // Null when no name was set.
        return name;
    }
}
