/*
 * Acts as a predicate that compares each MeasurementUnit element with the unit stored at
 * construction, by calling MeasurementEditFragment.sameUnit.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class MeasurementUnitMatcher implements CollectionUtils.Matcher {
    public final MeasurementUnit unit;

    public MeasurementUnitMatcher(MeasurementUnit unit) {
        this.unit = unit;
    }

    @Override
    public final boolean matches(Object obj) {
        // Other element types fail the cast with a ClassCastException.
        return MeasurementEditFragment.sameUnit(this.unit, (MeasurementUnit) obj);
    }
}
