/*
 * Carries one long key into a BaseDao.TransactionBody whose execute passes it and the given
 * database to IdQueries.setDefaultForGroup.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

public final class IdSetQuery implements BaseDao.TransactionBody<Set<Long>> {
    public final long key;

    public IdSetQuery(long key) {
        this.key = key;
    }

    @Override
    public final Set<Long> execute(SQLiteDatabase database) {
        return IdQueries.setDefaultForGroup(this.key, database);
    }
}
