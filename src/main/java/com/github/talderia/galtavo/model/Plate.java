/*
 * Holds one plate's weight, unit code, count, enabled flag, colour and two size ratios, and each
 * setter is tagged with the key of the value it takes. A plate can be duplicated through the copy
 * constructor or sent through an Android Parcel, and both carry all eight fields, id included. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them, so
 * adding a field means updating both of them and the copy constructor together.
 */
package com.github.talderia.galtavo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.talderia.galtavo.util.MathUtils;

import app.meta.MethodTag;

/**
 * A weight plate (table Plate) in unit 0 (kg) or 1 (lbs), with how many there are, its colour
 * and its drawn size relative to a standard plate.
 */
public class Plate implements Parcelable {

    private long id;
    private double weight;
    private int unit;
    private int count;
    /**
     * 1 means enabled; isEnabled treats every other value as disabled.
     */
    private int enabled;
    private int colour;
    private double widthRatio;
    private double heightRatio;

    public Plate() {
    }

    /**
     * Leaves id at 0; only the id setter, the copy constructor and the parcel constructor set it.
     */
    public Plate(double weight, int unit, int count, int enabled, int colour, double widthRatio, double heightRatio) {
        this.weight = weight;
        this.unit = unit;
        this.count = count;
        this.enabled = enabled;
        this.colour = colour;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public long getId() {
        return id;
    }

    @MethodTag("_id")
    public void setId(long id) {
        this.id = id;
    }

    public double getWeight() {
        return weight;
    }

    @MethodTag("weight")
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getUnit() {
        return unit;
    }

    @MethodTag("unit")
    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getCount() {
        return count;
    }

    @MethodTag("count")
    public void setCount(int count) {
        this.count = count;
    }

    public int getEnabled() {
        return enabled;
    }

    @MethodTag("enabled")
    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getColour() {
        return colour;
    }

    @MethodTag("colour")
    public void setColour(int colour) {
        this.colour = colour;
    }

    public double getWidthRatio() {
        return widthRatio;
    }

    @MethodTag("width_ratio")
    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @MethodTag("height_ratio")
    public void setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * Copies all eight fields, id included, and since every field is a primitive, the copy shares
     * no state with the original.
     */
    public Plate(Plate other) {
        this.id = other.id;
        this.weight = other.weight;
        this.unit = other.unit;
        this.count = other.count;
        this.enabled = other.enabled;
        this.colour = other.colour;
        this.widthRatio = other.widthRatio;
        this.heightRatio = other.heightRatio;
    }

    /**
     * Rounds only the returned value; weight itself is not changed.
     */
    public double getWeightRounded() {
        return MathUtils.roundToTwoDecimals(weight);
    }

    public WeightUnit getWeightUnit() {
        // 1 gives Lbs, while 0 and every other code, including unknown ones, give Kg.
        return unit == 1 ? WeightUnit.Lbs : WeightUnit.Kg;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    /**
     * Reads the fields in writeToParcel's order: id, weight, unit, count, enabled, colour,
     * widthRatio, heightRatio. Changing one side alone would misread every value that follows.
     */
    protected Plate(Parcel in) {
        id = in.readLong();
        weight = in.readDouble();
        unit = in.readInt();
        count = in.readInt();
        enabled = in.readInt();
        colour = in.readInt();
        widthRatio = in.readDouble();
        heightRatio = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeDouble(weight);
        dest.writeInt(unit);
        dest.writeInt(count);
        dest.writeInt(enabled);
        dest.writeInt(colour);
        dest.writeDouble(widthRatio);
        dest.writeDouble(heightRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single plates and arrays of them from parcels.
     */
    public static final Creator<Plate> CREATOR = new Creator<Plate>() {
        @Override
        public Plate createFromParcel(Parcel in) {
            return new Plate(in);
        }

        @Override
        public Plate[] newArray(int size) {
            return new Plate[size];
        }
    };
}
