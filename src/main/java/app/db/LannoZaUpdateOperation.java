package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.LannoZa;

import java.util.List;
import java.util.Set;

/**
 * Transaction body that rewrites one group row and replaces all of its exercise links. Returns the
 * names of the tables it touched.
 */
public final class LannoZaUpdateOperation implements BaseDao.TransactionBody {

    public final LannoZaDao table;
    public final LannoZa group;
    public final List exercises;

    public LannoZaUpdateOperation(LannoZaDao table, LannoZa group, List exercises) {
        this.table = table;
        this.group = group;
        this.exercises = exercises;
    }

    @Override
    public Set execute(SQLiteDatabase sqLiteDatabase) {
        return LannoZaDao.updateGroupRows(table, group, exercises, sqLiteDatabase);
    }
}
