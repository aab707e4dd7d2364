/*
 * Transaction body holding a set dao, a routine-section-exercise id and a list of sets. execute
 * forwards them, together with the transaction's database, to
 * RoutineSectionExerciseSetDao.callReplaceSets, which rewrites that id's rows to match the list.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class SetsReplaceTask implements BaseDao.TransactionBody {
    public final RoutineSectionExerciseSetDao dao;
    public final long sectionId;
    public final List sets;

    public SetsReplaceTask(RoutineSectionExerciseSetDao routineSectionExerciseSetDao, long sectionId, List list) {
        this.dao = routineSectionExerciseSetDao;
        this.sectionId = sectionId;
        this.sets = list;
    }

    @Override
    public final Set execute(SQLiteDatabase sQLiteDatabase) {
        return RoutineSectionExerciseSetDao.callReplaceSets(this.dao, this.sectionId, this.sets, sQLiteDatabase);
    }
}
