/*
 * Holds one section of a routine: the id of the routine that owns it, a name, and a sort order
 * that places it among that routine's sections. The setters are tagged with the table's column
 * names, and the three-argument constructor builds a section that does not yet have an id.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A section (day) of a routine (table RoutineSection).
 */
public class RoutineSection {

    private long id;
    private long routineId;
    private String name;
    private int sortOrder;

    public RoutineSection() {
    }

    /**
     * Leaves id at its default of 0.
     */
    public RoutineSection(long routineId, String name, int sortOrder) {
        this.routineId = routineId;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public long getRoutineId() {
        return routineId;
    }

    @MethodTag("routine_id")
    public void setRoutineId(long routineId) {
        this.routineId = routineId;
    }

    public String getName() {
        return name;
    }

    @MethodTag("name")
    public void setName(String name) {
        this.name = name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
