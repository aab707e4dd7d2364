/*
 * Transaction body holding the DAO, the new name and the source routine. This lets
 * RoutineDao.copyRoutineTo run with the transaction's database, and it returns the tables that
 * call wrote.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.Routine;

import java.util.Set;

public final class RoutineCopyAction implements BaseDao.TransactionBody {
    public final RoutineDao dao;
    public final String name;
    public final Routine routine;

    public RoutineCopyAction(RoutineDao dao, String name, Routine routine) {
        this.dao = dao;
        this.name = name;
        this.routine = routine;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return RoutineDao.copyRoutineTo(dao, name, routine, db);
    }
}
