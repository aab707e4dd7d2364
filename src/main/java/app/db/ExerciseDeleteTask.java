/*
 * Transaction body holding one exercise id; on execute it passes that id and the open database to
 * ExerciseDao.deleteExerciseData and returns its set.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

public final class ExerciseDeleteTask implements BaseDao.TransactionBody {
    public final long exerciseId;

    public ExerciseDeleteTask(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return ExerciseDao.deleteExerciseData(this.exerciseId, db);
    }
}
