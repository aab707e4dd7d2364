/*
 * Transaction body that keeps six arguments fixed at construction, among them a replace flag and a
 * CommentDao, and on execute hands them, followed by the open database, to
 * TrainingLogDao.insertLogs. That call's result is returned as the changed-table set; how the flag
 * and the two mappers are used is decided inside insertLogs.
 */
package app.db;

import app.mapping.RowMapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExerciseGroupReplaceTask implements BaseDao.TransactionBody {
    public final List items;
    public final RowMapper valuesMapper;
    public final Map itemMap;
    public final boolean replace;
    public final CommentDao mapper;
    public final RowMapper callbackMapper;

    public ExerciseGroupReplaceTask(List items, RowMapper valuesMapper, Map itemMap, boolean replace, CommentDao mapper, RowMapper callbackMapper) {
        this.items = items;
        this.valuesMapper = valuesMapper;
        this.itemMap = itemMap;
        this.replace = replace;
        this.mapper = mapper;
        this.callbackMapper = callbackMapper;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return TrainingLogDao.insertLogs(this.items, this.valuesMapper, this.itemMap, this.replace, this.mapper, this.callbackMapper, db);
    }
}
