/*
 * Carries an exercise's name, id and workout group colour for a list header, and lets Android
 * write these to a Parcel and rebuild them from it. writeToParcel and the Parcel constructor must
 * handle the fields in the same order; CREATOR connects the rebuilding side to that constructor.
 */
package com.github.talderia.galtavo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The header row of one exercise in a list of sets.
 */
public class TrainingLogHeader implements Parcelable {

    private final String exerciseName;
    private final long exerciseId;
    private final int workoutGroupColour;

    public TrainingLogHeader(String exerciseName, long exerciseId, int workoutGroupColour) {
        this.exerciseName = exerciseName;
        this.exerciseId = exerciseId;
        this.workoutGroupColour = workoutGroupColour;
    }

    /**
     * Reads string, long, then int, the order writeToParcel writes them, so reordering one side
     * alone would mix the values up.
     */
    protected TrainingLogHeader(Parcel in) {
        exerciseName = in.readString();
        exerciseId = in.readLong();
        workoutGroupColour = in.readInt();
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public int getWorkoutGroupColour() {
        return workoutGroupColour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exerciseName);
        dest.writeLong(exerciseId);
        dest.writeInt(workoutGroupColour);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android finds a public static field named CREATOR to unparcel this class, so renaming it or
     * making it non-static breaks unparcelling.
     */
    public static final Creator<TrainingLogHeader> CREATOR = new Creator<TrainingLogHeader>() {
        @Override
        public TrainingLogHeader createFromParcel(Parcel in) {
            return new TrainingLogHeader(in);
        }

        @Override
        public TrainingLogHeader[] newArray(int size) {
            return new TrainingLogHeader[size];
        }
    };
}
