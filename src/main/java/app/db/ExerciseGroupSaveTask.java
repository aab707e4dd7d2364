/*
 * Transaction body that stores eight arguments at construction and, when run, passes them followed
 * by the open database to TrainingLogDao.syncWorkoutGroups, returning that call's result as the
 * changed-table set. The fields are public and final, so each run uses exactly the state the task
 * was built with. What the groups, map, key set and the two DAOs are used for is decided inside
 * syncWorkoutGroups.
 */
package app.db;

import app.mapping.RowMapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExerciseGroupSaveTask implements BaseDao.TransactionBody {
    public final List groups;
    public final Map groupMap;
    public final WorkoutGroupDao repository;
    public final String tableName;
    public final RowMapper valuesMapper;
    public final Set keys;
    public final WorkoutGroupExerciseDao sortMapper;
    public final RowMapper itemMapper;

    public ExerciseGroupSaveTask(List groups, Map groupMap, WorkoutGroupDao repository, String tableName, RowMapper valuesMapper, Set keys, WorkoutGroupExerciseDao sortMapper, RowMapper itemMapper) {
        this.groups = groups;
        this.groupMap = groupMap;
        this.repository = repository;
        this.tableName = tableName;
        this.valuesMapper = valuesMapper;
        this.keys = keys;
        this.sortMapper = sortMapper;
        this.itemMapper = itemMapper;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return TrainingLogDao.syncWorkoutGroups(this.groups, this.groupMap, this.repository, this.tableName, this.valuesMapper, this.keys, this.sortMapper, this.itemMapper, db);
    }
}
