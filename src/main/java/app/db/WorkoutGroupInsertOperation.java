/*
 * Transaction body holding a DAO, a group and its exercise links. Through
 * WorkoutGroupDao.insertGroupRows, execute inserts the group, writes the new id into it, then
 * inserts each link under that id. It returns the names of the touched tables.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.WorkoutGroup;

import java.util.List;
import java.util.Set;

public final class WorkoutGroupInsertOperation implements BaseDao.TransactionBody {

    public final WorkoutGroupDao table;
    public final WorkoutGroup group;
    public final List exercises;

    public WorkoutGroupInsertOperation(WorkoutGroupDao table, WorkoutGroup group, List exercises) {
        this.table = table;
        this.group = group;
        this.exercises = exercises;
    }

    @Override
    public Set execute(SQLiteDatabase sqLiteDatabase) {
        return WorkoutGroupDao.insertGroupRows(table, group, exercises, sqLiteDatabase);
    }
}
