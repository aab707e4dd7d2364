package com.github.talderia.galtavo.model;

import app.meta.MethodTag;
import org.threeten.bp.OffsetDateTime;

/**
 * The start and end of one day's workout (table WorkoutTime), as ISO offset date-times.
 */
public class WorkoutTime {

    private long id;
    private String workoutDate;
    private String startDateTime;
    private String endDateTime;

    public WorkoutTime() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getWorkoutDate() {
        return workoutDate;
    }

    @MethodTag("workout_date")
    public void setWorkoutDate(String workoutDate) {
        this.workoutDate = workoutDate;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    @MethodTag("start_date_time")
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    @MethodTag("end_date_time")
    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /** The start time, or null when none is stored. */
    public OffsetDateTime getStartOffsetDateTime() {
        return parse(startDateTime);
    }

    /** The end time, or null when none is stored. */
    public OffsetDateTime getEndOffsetDateTime() {
        return parse(endDateTime);
    }

    private static OffsetDateTime parse(String dateTime) {
        return dateTime == null || dateTime.isEmpty() ? null : OffsetDateTime.parse(dateTime);
    }
}
