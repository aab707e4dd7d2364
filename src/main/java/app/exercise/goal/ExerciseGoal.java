/*
 * Holds one exercise goal: for weight, reps, distance and duration, a ComparisonType paired with a
 * target value, plus the exercise it applies to and a distance unit. Weight is kept in kilograms
 * and distance in metres, and only the InUnit getters convert them to a display unit; getWeight
 * and getDistance return the stored value rounded to two decimals. The goal travels between
 * components as a Parcelable, so writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package app.exercise.goal;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.WeightConverter;

import java.util.Arrays;
import java.util.List;

/**
 * Model representing a user exercise goal.
 */
public class ExerciseGoal implements Parcelable {

	/**
	 * ANY leaves a value unconstrained; ExerciseGoalQuery emits no condition for ANY or for null.
	 */
	public static enum ComparisonType {
		ANY, EXACTLY, AT_LEAST, AT_MOST;

		/**
		 * Returns a fixed-size list over a fresh values() array, in declaration order.
		 */
		public static List<ComparisonType> allTypes() {
			return Arrays.asList(values());
		}
	}

	private ComparisonType weightComparison;
	/**
	 * Kilograms, since getWeightInUnit converts from kilograms.
	 */
	private double weight;
	private ComparisonType repsComparison;
	private int reps;
	private ComparisonType distanceComparison;
	/**
	 * Metres; distanceUnit only chooses the unit that getDistanceInUnit converts to.
	 */
	private double distance;
	private DistanceUnit distanceUnit;
	private ComparisonType durationComparison;
	/**
	 * Whole seconds, compared directly against the duration_seconds column.
	 */
	private int duration; // in seconds
	private Exercise exercise;

	public ComparisonType getDistanceComparison() {
		return distanceComparison;
	}

	public double getDistance() {
		// Rounded here so that it lines up with the ROUND(..., 2) column comparison in
		// ExerciseGoalQuery.
		return MathUtils.roundToTwoDecimals(distance);
	}

	public double getDistanceInUnit() {
		return MathUtils.roundToTwoDecimals(DistanceUnit.getDistanceFromMetres(distance, distanceUnit));
	}

	public DistanceUnit getDistanceUnit() {
		return distanceUnit;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public Exercise getExercise() {
		return exercise;
	}

	public double getWeight() {
		return MathUtils.roundToTwoDecimals(weight);
	}

	public int getReps() {
		return reps;
	}

	public ComparisonType getRepsComparison() {
		return repsComparison;
	}

	public ComparisonType getDurationComparison() {
		return durationComparison;
	}

	public int getDuration() {
		return duration;
	}

	public ComparisonType getWeightComparison() {
		return weightComparison;
	}

	public double getWeightInUnit(WeightUnit unit) {
		return WeightConverter.fromKilograms(weight, unit);
	}

	public void setDistanceComparison(ComparisonType distanceComparison) {
		this.distanceComparison = distanceComparison;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setDistanceUnit(DistanceUnit distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public void setExercise(Exercise exercise) {
		this.exercise = exercise;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setReps(int reps) {
		this.reps = reps;
	}

	public void setRepsComparison(ComparisonType repsComparison) {
		this.repsComparison = repsComparison;
	}

	public void setDurationComparison(ComparisonType durationComparison) {
		this.durationComparison = durationComparison;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setWeightComparison(ComparisonType weightComparison) {
		this.weightComparison = weightComparison;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor exactly; the enums and the unit
		// go in as Serializable, so the reader must cast them back.
		dest.writeParcelable(exercise, 0);
		dest.writeSerializable(weightComparison);
		dest.writeDouble(weight);
		dest.writeSerializable(repsComparison);
		dest.writeInt(reps);
		dest.writeSerializable(distanceComparison);
		dest.writeDouble(distance);
		dest.writeSerializable(distanceUnit);
		dest.writeSerializable(durationComparison);
		dest.writeInt(duration);
	}

	public static final Creator<ExerciseGoal> CREATOR = new Creator<ExerciseGoal>() {
		public ExerciseGoal createFromParcel(Parcel in) {
			return new ExerciseGoal(in);
		}

		public ExerciseGoal[] newArray(int size) {
			return new ExerciseGoal[size];
		}
	};

	/**
	 * Reads fields in the same order as writeToParcel; Exercise's class loader is needed to
	 * rebuild the nested Parcelable.
	 */
	protected ExerciseGoal(Parcel in) {
		this.exercise = in.readParcelable(Exercise.class.getClassLoader());
		this.weightComparison = (ComparisonType) in.readSerializable();
		this.weight = in.readDouble();
		this.repsComparison = (ComparisonType) in.readSerializable();
		this.reps = in.readInt();
		this.distanceComparison = (ComparisonType) in.readSerializable();
		this.distance = in.readDouble();
		this.distanceUnit = (DistanceUnit) in.readSerializable();
		this.durationComparison = (ComparisonType) in.readSerializable();
		this.duration = in.readInt();
	}

	/**
	 * Leaves every comparison null, which the query treats like ANY, and leaves every number at
	 * zero.
	 */
	public ExerciseGoal() {
	}
}
