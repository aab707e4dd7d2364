/*
 * Transaction body that hands its stored list and the open database to
 * RepMaxGridFavouriteDao.callUpdateSortOrders and returns the set that call yields.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class ListOperation implements BaseDao.TransactionBody {

    public final List items;

    public ListOperation(List items) {
        this.items = items;
    }

    @Override
    public Set execute(SQLiteDatabase sqLiteDatabase) {
        return RepMaxGridFavouriteDao.callUpdateSortOrders(items, sqLiteDatabase);
    }
}
