package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

/**
 * Transaction body that passes the list to RoutineSectionExerciseDao.applySortOrders on the
 * transaction's db.
 */
public final class ExerciseOrderTask implements BaseDao.TransactionBody {
    public final List list;

    public ExerciseOrderTask(List list) {
        this.list = list;
    }

    @Override
    public final Set execute(SQLiteDatabase sQLiteDatabase) {
        return RoutineSectionExerciseDao.applySortOrders(this.list, sQLiteDatabase);
    }
}
