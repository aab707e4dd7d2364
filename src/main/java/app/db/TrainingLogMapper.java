package app.db;

import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.Mapper;

/**
 * Maps a TrainingLog to the String that TrainingLogDao.getLogId returns for it.
 */
public final class TrainingLogMapper implements Mapper {
    @Override
    public final Object map(Object log) {
        TrainingLog log2 = (TrainingLog) log;
        String val = TrainingLogDao.getLogId(log2);
        return val;
    }
}
