package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

/**
 * Transaction step that passes the DAO and list to GoalDao.updateSortOrder and returns its table
 * set.
 */
public final class ExerciseFieldOperation implements BaseDao.TransactionBody {

    public final GoalDao dao;
    public final List listParam;

    public ExerciseFieldOperation(GoalDao dao, List listParam) {
        this.dao = dao;
        this.listParam = listParam;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return GoalDao.updateSortOrder(dao, listParam, database);
    }
}
