package com.github.talderia.galtavo.model.event;

/**
 * Posted on the bus when the analysis breakdown settings have changed.
 */
public class AnalysisBreakdownSettingsUpdatedEvent {
}
