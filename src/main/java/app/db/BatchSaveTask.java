package app.db;

import app.mapping.RowMapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Transaction body that forwards its fixed arguments and the open database to
 * TrainingLogDao.replaceDayLogs. That call's result becomes the changed-table set.
 */
public final class BatchSaveTask implements BaseDao.TransactionBody {
    public final String tableName;
    public final List items;
    public final RowMapper valuesMapper;
    public final Map itemMap;

    public BatchSaveTask(String tableName, List items, RowMapper valuesMapper, Map itemMap) {
        this.tableName = tableName;
        this.items = items;
        this.valuesMapper = valuesMapper;
        this.itemMap = itemMap;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return TrainingLogDao.replaceDayLogs(this.tableName, this.items, this.valuesMapper, this.itemMap, db);
    }
}
