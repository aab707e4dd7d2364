/*
 * Default accessor behaviour built on a subclass's isSupported and getLong: get validates getLong
 * against range, and range returns a supported standard field's own range or lets a non-standard
 * field refine its range against this object.
 */
package time.temporal;

import datetime.DateTimeAccessor;
import datetime.DateTimeField;
import datetime.DateTimeQueries;
import datetime.DateTimeQuery;
import datetime.FieldRange;
import datetime.StandardField;
import datetime.UnsupportedFieldException;

/**
 * A base implementation of {@code DateTimeAccessor} using queries.
 */
public abstract class AbstractTemporalAccessor implements DateTimeAccessor {

    //-----------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public int get(DateTimeField field) {
        // range runs before getLong, so an unsupported standard field throws before any value is
        // read.
        return range(field).checkValidIntValue(getLong(field), field);
    }

    @Override
    public <R> R query(DateTimeQuery<R> query) {
        // These three queries get null without being run; any other query is run against this
        // object.
        if (query == DateTimeQueries.zoneId() || query == DateTimeQueries.chronology() || query == DateTimeQueries.precision()) {
            return null;
        }
        return query.queryFrom(this);
    }

    /**
     * {@inheritDoc}
     * @throws UnsupportedFieldException if a standard field is not supported
     */
    @Override
    public FieldRange range(DateTimeField field) {
        if (field instanceof StandardField) {
            if (isSupported(field)) {
                return field.range();
            }
            throw new UnsupportedFieldException("Unsupported field: " + field);
        }
        return field.rangeRefinedBy(this);
    }
}
