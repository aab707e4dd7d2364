/*
 * Transaction body that passes the stored list and RowMapper, together with the transaction's
 * database, to TrainingLogDao.updateLogs. It returns that method's table set unchanged, and both
 * fields stay fixed after construction.
 */
package app.db;

import app.mapping.RowMapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class ListValuesOperation implements BaseDao.TransactionBody {

    public final List listParam;
    public final RowMapper converter1;

    public ListValuesOperation(List listParam, RowMapper converter1) {
        this.listParam = listParam;
        this.converter1 = converter1;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return TrainingLogDao.updateLogs(listParam, converter1, database);
    }
}
