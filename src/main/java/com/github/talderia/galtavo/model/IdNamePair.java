/*
 * Holds an id and a name and can be sent through an Android Parcel. The parcel constructor reads
 * the fields in the order writeToParcel writes them, the id as a long and then the name as a
 * string, so any change to one side must be matched on the other.
 */
package com.github.talderia.galtavo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id with its name, such as an exercise of a workout group.
 */
public class IdNamePair implements Parcelable {

    private long id;
    private String name;

    /**
     * Leaves id at 0 and name null until the setters run.
     */
    public IdNamePair() {
    }

    public IdNamePair(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected IdNamePair(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single pairs and arrays of them from parcels.
     */
    public static final Creator<IdNamePair> CREATOR = new Creator<IdNamePair>() {
        @Override
        public IdNamePair createFromParcel(Parcel in) {
            return new IdNamePair(in);
        }

        @Override
        public IdNamePair[] newArray(int size) {
            return new IdNamePair[size];
        }
    };
}
