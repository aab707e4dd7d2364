package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

/**
 * Transaction body that passes the id to RoutineSectionExerciseDao.deleteExerciseCascade on the
 * transaction's db.
 */
public final class DeleteByIdTask implements BaseDao.TransactionBody {
    public final long id;

    public DeleteByIdTask(long id) {
        this.id = id;
    }

    @Override
    public final Set execute(SQLiteDatabase sQLiteDatabase) {
        return RoutineSectionExerciseDao.deleteExerciseCascade(this.id, sQLiteDatabase);
    }
}
