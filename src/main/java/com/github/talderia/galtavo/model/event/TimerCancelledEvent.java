package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the rest timer was cancelled.
 */
public class TimerCancelledEvent {
}
