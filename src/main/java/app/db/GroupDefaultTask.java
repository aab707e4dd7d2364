package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

/**
 * Transaction body that passes its stored id to ExerciseDao.deleteExerciseData with the
 * transaction's database.
 */
public final class GroupDefaultTask implements BaseDao.TransactionBody {
    public final long groupId;

    public GroupDefaultTask(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return ExerciseDao.deleteExerciseData(this.groupId, db);
    }
}
