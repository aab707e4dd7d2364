package com.github.talderia.galtavo.model.event;

/**
 * Posted by the running rest timer with the seconds left.
 */
public class TimeRemainingEvent {

    private final long timeRemainingSeconds;

    public TimeRemainingEvent(long timeRemainingSeconds) {
        this.timeRemainingSeconds = timeRemainingSeconds;
    }

    public long getTimeRemainingSeconds() {
        return timeRemainingSeconds;
    }
}
