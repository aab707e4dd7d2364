package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

/**
 * Transaction body that passes the list and the transaction's database to
 * MeasurementDao.applyUnitIds.
 */
public final class ListSetTask implements BaseDao.TransactionBody {

    public final List items;

    public ListSetTask(List items) {
        this.items = items;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return MeasurementDao.applyUnitIds(items, db);
    }
}
