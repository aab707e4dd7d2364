/*
 * Transaction body that passes the stored list and set, together with the transaction's database,
 * to TrainingLogDao.deleteLogs and returns the table set it gives back.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class ListSetOperation implements BaseDao.TransactionBody {

    public final List listParam;
    public final Set setParam;

    public ListSetOperation(List listParam, Set setParam) {
        this.listParam = listParam;
        this.setParam = setParam;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return TrainingLogDao.deleteLogs(listParam, setParam, database);
    }
}
