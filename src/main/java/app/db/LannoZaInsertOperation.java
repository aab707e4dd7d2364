package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.LannoZa;

import java.util.List;
import java.util.Set;

/**
 * Transaction body that inserts a group, sets its id and links each exercise to it. insertOrThrow
 * throws if an insert fails.
 */
public final class LannoZaInsertOperation implements BaseDao.TransactionBody {

    public final LannoZaDao table;
    public final LannoZa group;
    public final List exercises;

    public LannoZaInsertOperation(LannoZaDao table, LannoZa group, List exercises) {
        this.table = table;
        this.group = group;
        this.exercises = exercises;
    }

    @Override
    public Set execute(SQLiteDatabase sqLiteDatabase) {
        return LannoZaDao.insertGroupRows(table, group, exercises, sqLiteDatabase);
    }
}
