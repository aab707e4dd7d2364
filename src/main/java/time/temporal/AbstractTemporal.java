package time.temporal;

import datetime.DateTime;
import datetime.DateTimeAdjuster;
import datetime.DateTimeAmount;
import datetime.DateTimeUnit;

/**
 * A base class for creating implementations of {@code DateTime}.
 */
public abstract class AbstractTemporal extends AbstractTemporalAccessor implements DateTime {


    //-----------------------------------------------------------------------
    /**
     * {@inheritDoc}
     * This implementation uses {@link #plus(long, DateTimeUnit)}.
     */
    @Override
    public DateTime minus(long amountToSubtract, DateTimeUnit unit) {
        // Negating Long.MIN_VALUE overflows back to itself. Such an amount is therefore added as
        // Long.MAX_VALUE followed by one more unit.
        return (amountToSubtract == Long.MIN_VALUE ?
                plus(Long.MAX_VALUE, unit).plus(1L, unit) :
                plus(-amountToSubtract, unit));
    }

    //-----------------------------------------------------------------------
    /**
     * {@inheritDoc}
     * <p>
     * This implementation uses {@link DateTimeAmount#addTo(DateTime)}.
     */
    @Override
    public DateTime add(DateTimeAmount amount) {
        // The amount decides how it is applied to this object.
        return amount.addTo(this);
    }

    public DateTime withAdjuster(DateTimeAdjuster adjuster) {
        // The adjuster decides the result and receives this object as input.
        return adjuster.adjustInto(this);
    }
}
