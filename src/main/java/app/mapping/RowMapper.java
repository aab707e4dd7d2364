/*
 * Base for turning one item into the ContentValues columns of a row.
 */
package app.mapping;

import android.content.ContentValues;

public abstract class RowMapper<T> {

    public abstract ContentValues toValues(T item);

}
