/*
 * Carries the source and target dates of a copy of training logs as two strings.
 */
package com.github.talderia.galtavo.model.event;

/**
 * Posted when a day's logs were copied to another date.
 */
public class TrainingLogsCopiedEvent {

    private final String dateToCopyFrom;
    private final String dateToCopyTo;

    /**
     * Both strings are kept unparsed and unchecked, so null or any format passes through to
     * subscribers.
     */
    public TrainingLogsCopiedEvent(String dateToCopyFrom, String dateToCopyTo) {
        this.dateToCopyFrom = dateToCopyFrom;
        this.dateToCopyTo = dateToCopyTo;
    }

    public String getDateToCopyFrom() {
        return dateToCopyFrom;
    }

    public String getDateToCopyTo() {
        return dateToCopyTo;
    }
}
