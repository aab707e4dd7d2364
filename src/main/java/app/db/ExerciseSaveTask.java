/*
 * Transaction body that hands its dao and list to RoutineSectionExerciseDao.insertExercises on the
 * transaction's database and returns the set that call reports.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class ExerciseSaveTask implements BaseDao.TransactionBody {
    public final RoutineSectionExerciseDao dao;
    public final List list;

    public ExerciseSaveTask(RoutineSectionExerciseDao routineSectionExerciseDao, List list) {
        this.dao = routineSectionExerciseDao;
        this.list = list;
    }

    @Override
    public final Set execute(SQLiteDatabase sQLiteDatabase) {
        return RoutineSectionExerciseDao.insertExercises(this.dao, this.list, sQLiteDatabase);
    }
}
