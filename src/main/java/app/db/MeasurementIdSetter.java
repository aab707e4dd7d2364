/*
 * Insert callback whose onInserted casts the object to Measurement and passes it, with the given
 * row id, to MeasurementDao.setMeasurementId.
 */
package app.db;

import com.github.talderia.galtavo.model.Measurement;

public final class MeasurementIdSetter implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object measurement, long measurementId) {
        Measurement acceptReturnTypesToBeAssigned = (Measurement) measurement;
        MeasurementDao.setMeasurementId(acceptReturnTypesToBeAssigned, measurementId);
    }
}
