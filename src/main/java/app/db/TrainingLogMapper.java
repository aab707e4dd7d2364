/*
 * Mapper that turns each element, cast to TrainingLog, into the value TrainingLogDao.getLogId
 * returns for it.
 */
package app.db;

import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.Mapper;

public final class TrainingLogMapper implements Mapper {
    @Override
    public final Object map(Object log) {
        return TrainingLogDao.getLogId((TrainingLog) log);
    }
}
