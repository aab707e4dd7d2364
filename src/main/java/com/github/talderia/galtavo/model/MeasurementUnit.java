/*
 * Describes one unit by its id, type code, long name and short name, and each setter is tagged
 * with the key of the value it takes. Equality and hashing use only the id, so two objects with
 * the same id match in collections even when their names differ. toString supplies the long name
 * as the unit's printed label.
 */
package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * A unit of body measurements (table MeasurementUnit); type 1 is weight, 2 length, 3 percent.
 */
public class MeasurementUnit {

    private long id;
    private int type;
    private String longName;
    private String shortName;

    public MeasurementUnit() {
    }

    public MeasurementUnit(long id, int type, String longName, String shortName) {
        this.id = id;
        this.type = type;
        this.longName = longName;
        this.shortName = shortName;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    @MethodTag("type")
    public void setType(int type) {
        this.type = type;
    }

    public String getLongName() {
        return longName;
    }

    @MethodTag("long_name")
    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    @MethodTag("short_name")
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public boolean equals(Object o) {
        // Names and type are ignored, and because the check uses instanceof, a subclass instance
        // with the same id also counts as equal.
        return o instanceof MeasurementUnit && ((MeasurementUnit) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares.
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return longName;
    }
}
