/*
 * Transaction body that runs the cascading delete of one routine section and returns the five
 * affected table names.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

public final class RoutineSectionDeleteAction implements BaseDao.TransactionBody {
    public final long sectionId;

    public RoutineSectionDeleteAction(long sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return RoutineSectionDao.deleteSectionCascade(this.sectionId, database);
    }
}
