package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

/**
 * Transaction body that runs MeasurementDao.applySortOrders on the list with the transaction's
 * database and returns its set.
 */
public final class ItemListSetTask implements BaseDao.TransactionBody {
    public final List items;

    public ItemListSetTask(List items) {
        this.items = items;
    }
    @Override
    public final Set execute(SQLiteDatabase db) {
        return MeasurementDao.applySortOrders(items, db);
    }
}
