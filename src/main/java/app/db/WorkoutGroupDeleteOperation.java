/*
 * Transaction body that deletes one workout group and its exercise links through
 * WorkoutGroupDao.deleteGroupsById, returning the names of the touched tables.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

public final class WorkoutGroupDeleteOperation implements BaseDao.TransactionBody {

    public final long groupId;

    public WorkoutGroupDeleteOperation(long id) {
        this.groupId = id;
    }

    @Override
    public Set execute(SQLiteDatabase sqLiteDatabase) {
        return WorkoutGroupDao.deleteGroupsById(groupId, sqLiteDatabase);
    }
}
