package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;

import java.util.List;
import java.util.Set;

/**
 * Transaction body that passes both lists, the row mapper and the CommentDao to
 * TrainingLogDao.updateChangedLogs, keeping first and second in constructor order.
 */
public final class ListUpsertTask implements BaseDao.TransactionBody {
    public final List first;
    public final List second;
    public final RowMapper valuesBuilder;
    public final CommentDao helper;
    public ListUpsertTask(List first, List second, RowMapper valuesBuilder, CommentDao dao) {
        this.first = first;
        this.second = second;
        this.valuesBuilder = valuesBuilder;
        this.helper = dao;
    }
    @Override
    public final Set execute(SQLiteDatabase db) {
        return TrainingLogDao.updateChangedLogs(first, second, valuesBuilder, helper, db);
    }
}
