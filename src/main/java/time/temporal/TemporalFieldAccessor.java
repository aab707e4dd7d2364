/*
 * Exposes an era through the accessor interface with ERA as its only standard field, valued by
 * getValue. Other standard fields throw UnsupportedFieldException, non-standard fields defer to
 * the field, and adjustInto copies the era into another DateTime.
 */
package time.temporal;

import chrono.CalendarEra;

import datetime.DateTime;
import datetime.DateTimeField;
import datetime.DateTimeQueries;
import datetime.DateTimeQuery;
import datetime.StandardField;
import datetime.StandardUnit;
import datetime.UnsupportedFieldException;

/**
 * Base class for eras.
 * <p>
 * The era value is exposed through the era field only.
 */
public abstract class TemporalFieldAccessor extends AbstractTemporalAccessor implements CalendarEra {


  /**
   * {@inheritDoc}
   */
  @Override
  public <R> R query(DateTimeQuery<R> query) {
    if (query == DateTimeQueries.precision()) {
      // Unchecked cast: a precision query returns StandardUnit.ERAS.
      return (R) StandardUnit.ERAS;
    }
    // Zone, offset, chronology, date and time queries all answer null here.
    if (query == DateTimeQueries.chronology() || query == DateTimeQueries.zone() ||
          query == DateTimeQueries.zoneId() || query == DateTimeQueries.offset() || query == DateTimeQueries.localDate() ||
          query == DateTimeQueries.localTime()) {
      return null;
    }
    return query.queryFrom(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isSupported(DateTimeField field) {
    if (field instanceof StandardField) {
      // So the inherited range throws for every standard field except ERA.
      return field == StandardField.ERA;
    }
    return field != null && field.isSupportedBy(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getLong(DateTimeField field) {
    if (field == StandardField.ERA) {
      return getValue();
    } else if (field instanceof StandardField) {
      throw new UnsupportedFieldException("Unsupported field: " + field);
    }
    return field.getFrom(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int get(DateTimeField field) {
    if (field == StandardField.ERA) {
      // ERA returns getValue directly, skipping the range check.
      return getValue();
    }
    return range(field).checkValidIntValue(getLong(field), field);
  }

  @Override
  public DateTime adjustInto(DateTime temporal) {
    // Writes this era's value into the target's ERA field through with.
    return temporal.with(StandardField.ERA, getValue());
  }
}
