/*
 * Acts as a predicate that tests each MeasurementUnit against the MeasurementUnitSelectedEvent
 * held since construction, leaving the decision to MeasurementEditFragment.isSelectedUnit.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.model.event.MeasurementUnitSelectedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class SelectedUnitEventMatcher implements CollectionUtils.Matcher {
    public final MeasurementUnitSelectedEvent selectedEvent;

    public SelectedUnitEventMatcher(MeasurementUnitSelectedEvent selectedEvent) {
        this.selectedEvent = selectedEvent;
    }

    @Override
    public final boolean matches(Object obj) {
        // The whole event is forwarded, and a non-MeasurementUnit element throws a
        // ClassCastException.
        return MeasurementEditFragment.isSelectedUnit(this.selectedEvent, (MeasurementUnit) obj);
    }
}
