/*
 * Transaction body that passes its item list and the open database to
 * ExerciseGraphFavouriteDao.updateSortOrdersWith, and returns the table names from that call.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class ReorderAction implements BaseDao.TransactionBody {
    public final List items;

    public ReorderAction(List items) {
        this.items = items;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return ExerciseGraphFavouriteDao.updateSortOrdersWith(items, database);
    }
}
