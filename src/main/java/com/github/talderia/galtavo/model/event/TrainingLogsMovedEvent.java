/*
 * Carries the source and target dates of a move of training logs as two strings.
 */
package com.github.talderia.galtavo.model.event;

/**
 * Posted when a day's logs were moved to another date.
 */
public class TrainingLogsMovedEvent {

    private final String dateToMoveFrom;
    private final String dateToMoveTo;

    /**
     * Both strings are kept unparsed and unchecked, so null or any format passes through to
     * subscribers.
     */
    public TrainingLogsMovedEvent(String dateToMoveFrom, String dateToMoveTo) {
        this.dateToMoveFrom = dateToMoveFrom;
        this.dateToMoveTo = dateToMoveTo;
    }

    public String getDateToMoveFrom() {
        return dateToMoveFrom;
    }

    public String getDateToMoveTo() {
        return dateToMoveTo;
    }
}
