/*
 * Holds one measurement and its unit's details, and each setter is tagged with the snake_case key
 * of the value it takes. The custom and enabled flags are kept as ints and are read through
 * isCustom, isDefault and isEnabled, which compare them to 1 or 0. getGoalValueRounded passes
 * goalValue through MathUtils.roundToTwoDecimals, and toString returns the name, so a printed list
 * of measurements shows their names.
 */
package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.MathUtils;

import app.meta.MethodTag;

/**
 * A body measurement (table Measurement) with its unit's names and type joined in.
 */
public class Measurement {

    private long id;
    private String name;
    private long unitId;
    /**
     * An id of MeasurementGoalType kept as an int; MeasurementGoalType.from turns it into the
     * enum, and an unknown id gives None.
     */
    private int goalType;
    private double goalValue;
    /**
     * 1 means user-added and 0 means shipped; any other value makes both isCustom and isDefault
     * false.
     */
    private int custom;
    /**
     * 1 means enabled; isEnabled reads every other value as disabled.
     */
    private int enabled;
    private int sortOrder;
    private String unitLongName;
    private String unitShortName;
    /**
     * The type of the joined unit; MeasurementUnit documents 1 as weight, 2 as length and 3 as
     * percent.
     */
    private int unitType;

    public Measurement() {
    }

    /**
     * Sets only id, name, unit and enabled. Goal, sort order and unit names stay 0 or null, and
     * custom stays 0, so isDefault is true for such an object.
     */
    public Measurement(long id, String name, long unitId, int enabled) {
        this.id = id;
        this.name = name;
        this.unitId = unitId;
        this.enabled = enabled;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @MethodTag("name")
    public void setName(String name) {
        this.name = name;
    }

    public long getUnitId() {
        return unitId;
    }

    @MethodTag("unit_id")
    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public int getGoalType() {
        return goalType;
    }

    @MethodTag("goal_type")
    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public double getGoalValue() {
        return goalValue;
    }

    @MethodTag("goal_value")
    public void setGoalValue(double goalValue) {
        this.goalValue = goalValue;
    }

    public int getCustom() {
        return custom;
    }

    @MethodTag("custom")
    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getEnabled() {
        return enabled;
    }

    @MethodTag("enabled")
    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @MethodTag("sort_order")
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getUnitLongName() {
        return unitLongName;
    }

    @MethodTag("unit_long_name")
    public void setUnitLongName(String unitLongName) {
        this.unitLongName = unitLongName;
    }

    public String getUnitShortName() {
        return unitShortName;
    }

    @MethodTag("unit_short_name")
    public void setUnitShortName(String unitShortName) {
        this.unitShortName = unitShortName;
    }

    public int getUnitType() {
        return unitType;
    }

    @MethodTag("unit_type")
    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    /**
     * Rounds only the returned copy; goalValue itself keeps full precision.
     */
    public double getGoalValueRounded() {
        return MathUtils.roundToTwoDecimals(goalValue);
    }

    /** True for a measurement the user added. */
    public boolean isCustom() {
        return custom == 1;
    }

    /** True for one of the measurements the app ships with. */
    public boolean isDefault() {
        return custom == 0;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    @Override
    public String toString() {
        // Returns null while the name is unset.
        return name;
    }
}
