/*
 * Holds a flag, a list and a row mapper as a BaseDao.TransactionBody. Its execute method forwards
 * all three, with the database it receives, to IdQueries.insertFavouritesWith and returns the set
 * of longs from that call.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class FilteredSetQuery implements BaseDao.TransactionBody<Set<Long>> {
    public final boolean flag;
    public final List items;
    public final Mappers.RowMapper converter;

    public FilteredSetQuery(boolean flag, List items, Mappers.RowMapper converter) {
        this.flag = flag;
        this.items = items;
        this.converter = converter;
    }

    @Override
    public final Set<Long> execute(SQLiteDatabase database) {
        return IdQueries.insertFavouritesWith(this.flag, this.items, this.converter, database);
    }
}
