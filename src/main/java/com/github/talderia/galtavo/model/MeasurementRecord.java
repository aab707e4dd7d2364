/*
 * Holds one measured value with its date, time and comment, together with the joined measurement
 * and unit names, and each setter is tagged with the key of the value it takes. The display
 * helpers build on each other: getValueRounded rounds the value to two decimals,
 * getValueRoundedString drops the fraction when that rounded value is whole, and getDateTime joins
 * the date and the time with a space.
 */
package com.github.talderia.galtavo.model;

import com.github.talderia.galtavo.util.MathUtils;

import app.meta.MethodTag;

/**
 * One value of a body measurement at a date and time (table MeasurementRecord), with the
 * measurement's and unit's names joined in.
 */
public class MeasurementRecord {

    private long id;
    private long measurementId;
    /**
     * Kept as text, not parsed; getDateTime only joins it with time.
     */
    private String date;
    private String time;
    private double value;
    private String comment;
    private String measurementName;
    private String unitName;

    public MeasurementRecord() {
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public long getMeasurementId() {
        return measurementId;
    }

    @MethodTag("measurement_id")
    public void setMeasurementId(long measurementId) {
        this.measurementId = measurementId;
    }

    public String getDate() {
        return date;
    }

    @MethodTag("date")
    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    @MethodTag("time")
    public void setTime(String time) {
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    @MethodTag("value")
    public void setValue(double value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    @MethodTag("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMeasurementName() {
        return measurementName;
    }

    @MethodTag("measurement_name")
    public void setMeasurementName(String measurementName) {
        this.measurementName = measurementName;
    }

    public String getUnitName() {
        return unitName;
    }

    @MethodTag("unit_name")
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public double getValueRounded() {
        return MathUtils.roundToTwoDecimals(value);
    }

    /** The rounded value without a trailing ".0". */
    public String getValueRoundedString() {
        double rounded = getValueRounded();
        // A whole number is printed through a long, so 72.0 equals rint(72.0) and shows as "72";
        // 72.35 differs from rint's 72.0 and keeps its decimals, giving "72.35".
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getDateTime() {
        // Expects both parts to be set; an unset part appears as the text null.
        return date + " " + time;
    }
}
