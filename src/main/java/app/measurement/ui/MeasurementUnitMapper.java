/*
 * Stateless mapper that passes each MeasurementUnit to MeasurementEditFragment.unitLabelOf and
 * returns its result.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.Mapper;

public final class MeasurementUnitMapper implements Mapper {
    @Override
    public final Object map(Object obj) {
        return MeasurementEditFragment.unitLabelOf((MeasurementUnit) obj);
    }
}
