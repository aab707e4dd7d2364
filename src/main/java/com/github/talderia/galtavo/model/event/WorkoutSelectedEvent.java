package com.github.talderia.galtavo.model.event;

/**
 * Posted when a workout date was picked; the position is that of the date in its list, or -1.
 */
public class WorkoutSelectedEvent {

    private final String date;
    private final int position;

    public WorkoutSelectedEvent(String date) {
        this(date, -1);
    }

    public WorkoutSelectedEvent(String date, int position) {
        this.date = date;
        this.position = position;
    }

    public String getDate() {
        return date;
    }

    public int getPosition() {
        return position;
    }
}
