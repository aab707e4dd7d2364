package app.db;

import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.Consumer;

/**
 * Consumer that calls TrainingLogDao.setLogDate with the stored table name for each TrainingLog
 * it receives.
 */
public final class TrainingLogDeleteAction implements Consumer {
    public final String tableName;

    public TrainingLogDeleteAction(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public final void accept(Object obj) {
        TrainingLogDao.setLogDate(this.tableName, (TrainingLog)obj);
    }
}
