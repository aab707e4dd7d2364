package com.github.talderia.galtavo.model.event;

import com.github.talderia.galtavo.model.RoutineSection;

import java.util.List;

/**
 * Posted when a routine's sections were reordered; carries the sections in their new order.
 */
public class RoutineReorderedEvent {

    private final List<RoutineSection> sections;

    public RoutineReorderedEvent(List<RoutineSection> sections) {
        this.sections = sections;
    }

    public List<RoutineSection> getSections() {
        return sections;
    }
}
