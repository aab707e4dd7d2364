package app.db;

import com.github.talderia.galtavo.model.TrainingLog;

/**
 * Passes the inserted TrainingLog and its new row id to TrainingLogDao.setLogId.
 */
public final class TrainingLogIdSetter implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object trainingLog, long logId) {
        TrainingLog log = (TrainingLog) trainingLog;
        TrainingLogDao.setLogId(log, logId);
    }
}
