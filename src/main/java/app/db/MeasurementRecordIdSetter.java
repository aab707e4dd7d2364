/*
 * Insert callback whose onInserted casts the object to MeasurementRecord and stores the given row
 * id on it through MeasurementRecordDao.updateRecordId.
 */
package app.db;

import com.github.talderia.galtavo.model.MeasurementRecord;

public final class MeasurementRecordIdSetter implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object measurementRecord, long recordId) {
        MeasurementRecord acceptReturnTypesToBeAssignedForRecord = (MeasurementRecord) measurementRecord;
        MeasurementRecordDao.updateRecordId(acceptReturnTypesToBeAssignedForRecord, recordId);
    }
}
