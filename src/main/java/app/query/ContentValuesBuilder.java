/*
 * Fluent wrapper around one ContentValues instance: each put method stores the key and value and
 * returns this builder so calls chain, and getValues hands back the accumulated set.
 */
package app.query;

import android.content.ContentValues;

public class ContentValuesBuilder {
    private final ContentValues values = new ContentValues();

    /**
     * Returns the builder's own instance, so later puts still change a set already handed out.
     */
    public ContentValues getValues() {
        return values;
    }

    public ContentValuesBuilder putBoolean(String key, Boolean value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder putDouble(String key, Double value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder putInteger(String key, Integer value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder putLong(String key, Long value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder putString(String key, String value) {
        values.put(key, value);
        return this;
    }
}
