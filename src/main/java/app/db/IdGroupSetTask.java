package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

/**
 * Transaction body that calls MeasurementDao.deleteMeasurement with the stored id and the
 * transaction's database.
 */
public final class IdGroupSetTask implements  BaseDao.TransactionBody {
    public final long id;
    public IdGroupSetTask(long id) {
    this.id = id;
    }
    @Override
    public final Set execute(SQLiteDatabase db) {
        return MeasurementDao.deleteMeasurement(id, db);
    }
}
