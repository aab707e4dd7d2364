/*
 * Transaction body that, through WorkoutGroupDao.updateGroupRows, rewrites the stored group row
 * and replaces all of its exercise links with the given list. It returns the names of the touched
 * tables. The DAO supplies its context and mapper.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.WorkoutGroup;

import java.util.List;
import java.util.Set;

public final class WorkoutGroupUpdateOperation implements BaseDao.TransactionBody {

    public final WorkoutGroupDao table;
    public final WorkoutGroup group;
    public final List exercises;

    public WorkoutGroupUpdateOperation(WorkoutGroupDao table, WorkoutGroup group, List exercises) {
        this.table = table;
        this.group = group;
        this.exercises = exercises;
    }

    @Override
    public Set execute(SQLiteDatabase sqLiteDatabase) {
        return WorkoutGroupDao.updateGroupRows(table, group, exercises, sqLiteDatabase);
    }
}
