package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the rest timer has run out.
 */
public class TimerCompleteEvent {
}
