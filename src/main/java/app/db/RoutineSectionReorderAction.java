/*
 * Transaction body that sets each section's sort_order from its list position through
 * RoutineSectionDao.applySortOrders and reports the RoutineSection table.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class RoutineSectionReorderAction implements BaseDao.TransactionBody {
    public final List sections;

    public RoutineSectionReorderAction(List sections) {
        this.sections = sections;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return RoutineSectionDao.applySortOrders(this.sections, database);
    }
}
