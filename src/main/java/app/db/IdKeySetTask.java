package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

/**
 * Transaction body that calls MeasurementDao.deleteRecords with the stored id and the
 * transaction's database.
 */
public final class IdKeySetTask implements BaseDao.TransactionBody{
    public final long id;

    public IdKeySetTask(long measurement_id) {
        this.id = measurement_id;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return MeasurementDao.deleteRecords(id, db);
    }
}
