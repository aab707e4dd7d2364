/*
 * Insert callback that writes the new row id onto the inserted MeasurementUnit. Any other object
 * type fails the cast.
 */
package app.db;

import com.github.talderia.galtavo.model.MeasurementUnit;

public final class MeasurementUnitIdSetter implements BaseDao.InsertCallback {

    @Override
    public final void onInserted(Object object, long id) {
        MeasurementUnitDao.setUnitId((MeasurementUnit) object, id);
    }
}
