/*
 * Transaction body that passes its stored row id and the open database to
 * RepMaxGridFavouriteDao.callSetDefaultById and returns the set it yields.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

public final class SetDefaultOperation implements BaseDao.TransactionBody {

    public final long rowId;

    public SetDefaultOperation(long rowId) {
        this.rowId = rowId;
    }

    @Override
    public Set execute(SQLiteDatabase sqLiteDatabase) {
        return RepMaxGridFavouriteDao.callSetDefaultById(rowId, sqLiteDatabase);
    }
}
