/*
 * Bundles two lists and two row mappers into a BaseDao.TransactionBody. Its execute method hands
 * them, with the database it is given, to TrainingLogDao.saveWithComments and returns the set of
 * longs that call produces.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class CombinedSetQuery implements BaseDao.TransactionBody<Set<Long>> {
    public final List names;
    public final Mappers.RowMapper filter;
    public final Mappers.RowMapper mapper;
    public final List ids;

    public CombinedSetQuery(List names, Mappers.RowMapper filter, Mappers.RowMapper mapper, List ids) {
        this.names = names;
        this.filter = filter;
        this.mapper = mapper;
        this.ids = ids;
    }

    @Override
    public final Set<Long> execute(SQLiteDatabase database) {
        return TrainingLogDao.saveWithComments(this.names, this.filter, this.mapper, this.ids, database);
    }
}
