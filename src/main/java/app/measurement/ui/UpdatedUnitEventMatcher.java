/*
 * Acts as a predicate that tests each MeasurementUnit against the MeasurementUnitUpdatedEvent held
 * since construction, leaving the decision to MeasurementEditFragment.isUpdatedUnit.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.model.event.MeasurementUnitUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class UpdatedUnitEventMatcher implements CollectionUtils.Matcher {
    public final MeasurementUnitUpdatedEvent updatedEvent;

    public UpdatedUnitEventMatcher(MeasurementUnitUpdatedEvent updatedEvent) {
        this.updatedEvent = updatedEvent;
    }

    @Override
    public final boolean matches(Object obj) {
        // The whole event is forwarded, and a non-MeasurementUnit element throws a
        // ClassCastException.
        return MeasurementEditFragment.isUpdatedUnit(this.updatedEvent, (MeasurementUnit) obj);
    }
}
