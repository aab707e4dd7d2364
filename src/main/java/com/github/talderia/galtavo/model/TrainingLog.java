/*
 * Holds one logged set with its joined exercise and workout group fields, and travels between
 * Android components as a Parcelable. Int columns back the boolean checks for timer auto start,
 * personal record, complete and pending update, and each check treats only 1 as true. The weight
 * helpers first convert the stored metric weight into the exercise's unit or a given unit, then
 * compute volume or the estimated one-rep max. Methods whose names end in Rounded round to two
 * decimals. equals compares a chosen subset of fields, and hashCode uses a smaller subset of
 * those.
 */
package com.github.talderia.galtavo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.WeightConverter;

import java.util.Objects;

import app.estimate.EstimatedRecordCalculator;
import app.meta.MethodTag;

/**
 * One logged set (table training_log), with the exercise and workout group details that queries
 * join in. Weights are stored in kilograms and shown in the exercise's weight unit; a distance is
 * stored in its own unit (distance_unit_id, column unit).
 */
public class TrainingLog implements Parcelable {

    private long id;
    private String date;
    private long exerciseId;
    private String exerciseName;
    private long exerciseTypeId;
    private long exerciseWeightUnitId;
    private double metricWeight;
    private int reps;
    private double distance;
    /**
     * Unit id for the distance alone; weight has no unit field of its own and takes the exercise's
     * unit through exerciseWeightUnitId.
     */
    private long distanceUnitId;
    private int durationSeconds;
    private long routineSectionExerciseSetId;
    /**
     * Stored as an int; shouldTimerAutoStart treats 1 as true and any other value as false.
     */
    private int timerAutoStart;
    private int isPersonalRecord;
    /**
     * Kept as the raw int with a getter only; unlike isPersonalRecord it has no boolean check and
     * is left out of equals.
     */
    private int isPersonalRecordFirst;
    private int isComplete;
    private int isPendingUpdate;
    private long workoutGroupId;
    private String workoutGroupName;
    private int workoutGroupColour;
    private int commentCount;
    private int setCount;

    public TrainingLog() {
    }

    /**
     * Builds a new set for an exercise on a date. Id and every measured value start at 0, and
     * every joined name starts at null.
     */
    public TrainingLog(long exerciseId, long exerciseTypeId, String date) {
        this.exerciseId = exerciseId;
        this.exerciseTypeId = exerciseTypeId;
        this.date = date;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved in one must change in the other, or every later value is read from the wrong slot.
     */
    protected TrainingLog(Parcel in) {
        id = in.readLong();
        date = in.readString();
        exerciseId = in.readLong();
        exerciseName = in.readString();
        exerciseTypeId = in.readLong();
        exerciseWeightUnitId = in.readLong();
        metricWeight = in.readDouble();
        reps = in.readInt();
        distance = in.readDouble();
        distanceUnitId = in.readLong();
        durationSeconds = in.readInt();
        routineSectionExerciseSetId = in.readLong();
        timerAutoStart = in.readInt();
        isPersonalRecord = in.readInt();
        isPersonalRecordFirst = in.readInt();
        isComplete = in.readInt();
        isPendingUpdate = in.readInt();
        workoutGroupId = in.readLong();
        workoutGroupName = in.readString();
        workoutGroupColour = in.readInt();
        commentCount = in.readInt();
        setCount = in.readInt();
    }

    /**
     * Writes every one of the 22 fields, so a parcelled copy keeps the joined details, counts and
     * flags as well as the measured values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(date);
        dest.writeLong(exerciseId);
        dest.writeString(exerciseName);
        dest.writeLong(exerciseTypeId);
        dest.writeLong(exerciseWeightUnitId);
        dest.writeDouble(metricWeight);
        dest.writeInt(reps);
        dest.writeDouble(distance);
        dest.writeLong(distanceUnitId);
        dest.writeInt(durationSeconds);
        dest.writeLong(routineSectionExerciseSetId);
        dest.writeInt(timerAutoStart);
        dest.writeInt(isPersonalRecord);
        dest.writeInt(isPersonalRecordFirst);
        dest.writeInt(isComplete);
        dest.writeInt(isPendingUpdate);
        dest.writeLong(workoutGroupId);
        dest.writeString(workoutGroupName);
        dest.writeInt(workoutGroupColour);
        dest.writeInt(commentCount);
        dest.writeInt(setCount);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild logs, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<TrainingLog> CREATOR = new Creator<TrainingLog>() {
        @Override
        public TrainingLog createFromParcel(Parcel in) {
            return new TrainingLog(in);
        }

        @Override
        public TrainingLog[] newArray(int size) {
            return new TrainingLog[size];
        }
    };

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    @MethodTag("date")
    public void setDate(String date) {
        this.date = date;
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

    public long getExerciseTypeId() {
        return exerciseTypeId;
    }

    @MethodTag("exercise_type_id")
    public void setExerciseTypeId(long exerciseTypeId) {
        this.exerciseTypeId = exerciseTypeId;
    }

    public ExerciseType getExerciseType() {
        return ExerciseType.forId(exerciseTypeId);
    }

    public long getExerciseWeightUnitId() {
        return exerciseWeightUnitId;
    }

    @MethodTag("exercise_weight_unit_id")
    public void setExerciseWeightUnitId(long exerciseWeightUnitId) {
        this.exerciseWeightUnitId = exerciseWeightUnitId;
    }

    /** The unit this set's weight is shown in: the exercise's unit. */
    public WeightUnit getWeightUnit() {
        // Goes through ExerciseWeightUnit to turn the stored unit id into the WeightUnit that the
        // conversions take.
        return ExerciseWeightUnit.from(exerciseWeightUnitId).toWeightUnit();
    }

    public double getMetricWeight() {
        return metricWeight;
    }

    @MethodTag("metric_weight")
    public void setMetricWeight(double metricWeight) {
        this.metricWeight = metricWeight;
    }

    /**
     * Rounds the stored metric value without converting it; getWeight converts but does not round.
     */
    public double getMetricWeightRounded() {
        return MathUtils.roundToTwoDecimals(metricWeight);
    }

    /** The weight in the exercise's unit. */
    public double getWeight() {
        return getWeight(getWeightUnit());
    }

    public double getWeight(WeightUnit weightUnit) {
        return WeightConverter.fromKilograms(metricWeight, weightUnit);
    }

    public int getReps() {
        return reps;
    }

    @MethodTag("reps")
    public void setReps(int reps) {
        this.reps = reps;
    }

    /** Weight times reps in kilograms. */
    public double getVolumeMetric() {
        // Unrounded: 60.5 kg and 8 reps give 484.0. getVolume converts first and rounds to two
        // decimals.
        return metricWeight * reps;
    }

    public double getVolume(WeightUnit weightUnit) {
        // Converts the weight before multiplying by reps, then rounds the product to two decimals.
        return MathUtils.roundToTwoDecimals(getWeight(weightUnit) * reps);
    }

    /** The estimated one-rep max of this set, in the given unit. */
    public double getOneRepMax(WeightUnit weightUnit) {
        // Hands the converted weight and the rep count to EstimatedRecordCalculator without
        // rounding.
        return EstimatedRecordCalculator.estimateOneRepMax(getWeight(weightUnit), reps);
    }

    public double getEstimatedOneRepMaxRounded(WeightUnit weightUnit) {
        // Rounds after estimating, so the two-decimal cut applies to the one-rep max, not to the
        // weight fed in.
        return MathUtils.roundToTwoDecimals(getOneRepMax(weightUnit));
    }

    public double getEstimatedOneRepMaxRounded() {
        return getEstimatedOneRepMaxRounded(getWeightUnit());
    }

    public double getDistance() {
        return distance;
    }

    @MethodTag("distance")
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Rounds in the set's own distance unit; nothing is converted to metres here.
     */
    public double getDistanceRounded() {
        return MathUtils.roundToTwoDecimals(distance);
    }

    public long getDistanceUnitId() {
        return distanceUnitId;
    }

    @MethodTag("unit")
    public void setDistanceUnitId(long distanceUnitId) {
        this.distanceUnitId = distanceUnitId;
    }

    public DistanceUnit getDistanceUnit() {
        // Converts on each call through DistanceUnit.from, so a new setDistanceUnitId takes effect
        // at once.
        return DistanceUnit.from(distanceUnitId);
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    @MethodTag("duration_seconds")
    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public long getRoutineSectionExerciseSetId() {
        return routineSectionExerciseSetId;
    }

    @MethodTag("routine_section_exercise_set_id")
    public void setRoutineSectionExerciseSetId(long routineSectionExerciseSetId) {
        this.routineSectionExerciseSetId = routineSectionExerciseSetId;
    }

    public int getTimerAutoStart() {
        return timerAutoStart;
    }

    @MethodTag("timer_auto_start")
    public void setTimerAutoStart(int timerAutoStart) {
        this.timerAutoStart = timerAutoStart;
    }

    /**
     * Only exactly 1 counts, so a stored 2 or -1 reads as false.
     */
    public boolean shouldTimerAutoStart() {
        return timerAutoStart == 1;
    }

    @MethodTag("is_personal_record")
    public void setIsPersonalRecord(int isPersonalRecord) {
        this.isPersonalRecord = isPersonalRecord;
    }

    public boolean isPersonalRecord() {
        return isPersonalRecord == 1;
    }

    public int getIsPersonalRecordFirst() {
        return isPersonalRecordFirst;
    }

    @MethodTag("is_personal_record_first")
    public void setIsPersonalRecordFirst(int isPersonalRecordFirst) {
        this.isPersonalRecordFirst = isPersonalRecordFirst;
    }

    @MethodTag("is_complete")
    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Uses the same 1-only rule. isComplete, isPendingUpdate and isPersonalRecord have setters and
     * boolean checks but no int getters.
     */
    public boolean isComplete() {
        return isComplete == 1;
    }

    @MethodTag("is_pending_update")
    public void setIsPendingUpdate(int isPendingUpdate) {
        this.isPendingUpdate = isPendingUpdate;
    }

    public boolean isPendingUpdate() {
        return isPendingUpdate == 1;
    }

    /** The workout group (column alias workout_group_id) the set's exercise is in, or 0. */
    public long getWorkoutGroupId() {
        return workoutGroupId;
    }

    @MethodTag("workout_group_id")
    public void setWorkoutGroupId(long workoutGroupId) {
        this.workoutGroupId = workoutGroupId;
    }

    public String getWorkoutGroupName() {
        return workoutGroupName;
    }

    @MethodTag("workout_group_name")
    public void setWorkoutGroupName(String workoutGroupName) {
        this.workoutGroupName = workoutGroupName;
    }

    public int getWorkoutGroupColour() {
        return workoutGroupColour;
    }

    @MethodTag("workout_group_colour")
    public void setWorkoutGroupColour(int workoutGroupColour) {
        this.workoutGroupColour = workoutGroupColour;
    }

    public int getCommentCount() {
        return commentCount;
    }

    @MethodTag("comment_count")
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /** The number of sets a grouped query folded into this row. */
    public int getSetCount() {
        return setCount;
    }

    @MethodTag("set_count")
    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    /**
     * True for any positive count; 0 or a negative count reads as no comment.
     */
    public boolean hasComment() {
        return commentCount > 0;
    }

    /**
     * Compares id, exercise id, date, weight, reps, distance and its unit, duration, the complete,
     * pending and record flags, comment count, and workout group id and colour. It ignores the
     * exercise name, the type and weight unit ids, the routine set id, the timer flag, the
     * first-record flag, the group name and the set count. Doubles go through Double.compare, so
     * NaN equals NaN and 0.0 differs from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrainingLog)) {
            return false;
        }
        TrainingLog that = (TrainingLog) o;
        return id == that.id && exerciseId == that.exerciseId && Objects.equals(date, that.date)
                && Double.compare(metricWeight, that.metricWeight) == 0 && reps == that.reps
                && Double.compare(distance, that.distance) == 0 && distanceUnitId == that.distanceUnitId
                && durationSeconds == that.durationSeconds && isComplete == that.isComplete
                && isPendingUpdate == that.isPendingUpdate && isPersonalRecord == that.isPersonalRecord
                && commentCount == that.commentCount && workoutGroupId == that.workoutGroupId
                && workoutGroupColour == that.workoutGroupColour;
    }

    /**
     * Hashes seven fields that equals also compares, so equal logs always share a hash. Logs that
     * differ only in flags or group details land on the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, exerciseId, date, metricWeight, reps, distance, durationSeconds);
    }
}
