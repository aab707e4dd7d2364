/*
 * Transaction body that deletes one routine and its dependent rows through
 * RoutineDao.deleteRoutineById and returns the affected table names.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

public final class RoutineDeleteAction implements BaseDao.TransactionBody {
    public final long routineId;

    public RoutineDeleteAction(long routineId) {
        this.routineId = routineId;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return RoutineDao.deleteRoutineById(routineId, db);
    }
}
