/*
 * Keeps a set of category ids and travels between components as a Parcelable by writing the set as
 * one long array and reading it back into a new set.
 */
package com.github.talderia.galtavo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.talderia.galtavo.util.LongCollectionUtils;

import java.util.HashSet;

/**
 * The categories the calendar is filtered by; empty means no filter.
 */
public class CalendarCategoryFilter implements Parcelable {

    /**
     * A set, so adding an id twice keeps one copy.
     */
    private final HashSet<Long> categories = new HashSet<>();

    public CalendarCategoryFilter() {
    }

    /**
     * Reads the array written by writeToParcel; the set's iteration order is not kept across the
     * trip.
     */
    protected CalendarCategoryFilter(Parcel in) {
        long[] ids = in.createLongArray();
        for (long id : ids) {
            categories.add(id);
        }
    }

    public void add(long categoryId) {
        categories.add(categoryId);
    }

    public void remove(long categoryId) {
        categories.remove(categoryId);
    }

    public boolean contains(long categoryId) {
        return categories.contains(categoryId);
    }

    public boolean isEmpty() {
        return categories.isEmpty();
    }

    /**
     * Returns the live set, so changes by the caller change the filter.
     */
    public HashSet<Long> getCategories() {
        return categories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(LongCollectionUtils.toLongArray(categories));
    }

    @Override
    public int describeContents() {
        // 0 because nothing but long values is written.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<CalendarCategoryFilter> CREATOR = new Creator<CalendarCategoryFilter>() {
        @Override
        public CalendarCategoryFilter createFromParcel(Parcel in) {
            return new CalendarCategoryFilter(in);
        }

        @Override
        public CalendarCategoryFilter[] newArray(int size) {
            // The array's entries start as null.
            return new CalendarCategoryFilter[size];
        }
    };
}
