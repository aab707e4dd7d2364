/*
 * Acts as a predicate that asks MeasurementEditFragment.isSameUnitId whether each MeasurementUnit
 * element corresponds to the long unit id fixed at construction.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class UnitIdMatcher implements CollectionUtils.Matcher {
    public final long unitId;

    public UnitIdMatcher(long unitId) {
        this.unitId = unitId;
    }

    @Override
    public final boolean matches(Object obj) {
        // The cast fails with a ClassCastException for other element types.
        return MeasurementEditFragment.isSameUnitId(this.unitId, (MeasurementUnit) obj);
    }
}
