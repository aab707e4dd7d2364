/*
 * Typed reads from an Android Bundle, each of which handles a missing key in one fixed way: an
 * empty list, null, a caller default, an empty Optional, or a failure with the key in its message.
 */
package com.github.talderia.galtavo.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleUtils {

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Bundle bundle, String key) {
        ArrayList<T> arrayList = bundle.getParcelableArrayList(key);

        // Never returns null, because a missing key yields a new empty list that is not put into
        // the bundle.
        if (arrayList != null) {
            return arrayList;
        } else {
            return new ArrayList<>();
        }
    }

    public static <T> T getSerializableOrNull(Bundle bundle, String key) {
        Serializable serializableValue = bundle.getSerializable(key);
        // The cast to T is unchecked because of erasure, so a wrong type surfaces as a
        // ClassCastException where the caller uses the result.
        return serializableValue != null ? (T) serializableValue : null;
    }

    public static <T> T getSerializableOrDefault(Bundle bundle, String key, T defaultValue) {
        Serializable serializableValue = bundle.getSerializable(key);
        return serializableValue != null ? (T) serializableValue : defaultValue;
    }

    public static <T> Optional<T> getOptionalSerializable(Bundle bundle, String key) {
        return Optional.ofNullable(getSerializableOrNull(bundle, key));
    }

    public static <T> T getSerializableOrThrow(Bundle bundle, String key) {
        T serializableValue = getSerializableOrNull(bundle, key);
        // Fails through Preconditions.checkNotNull when the key is missing or maps to null.
        Preconditions.checkNotNull(serializableValue, "Serializable value was null for key: " + key);
        return serializableValue;
    }

    public static String getStringOrThrow(Bundle bundle, String key) {
        return Preconditions.checkNotNull(bundle.getString(key), "String value was null for key: " + key);
    }

}
