/*
 * Transaction body that forwards its stored TrainingLogDao, both maps, the holder and the sparse
 * array, plus the transaction's database, to TrainingLogDao.replaceSets and returns that set.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.github.talderia.galtavo.util.Holder;

import java.util.Map;
import java.util.Set;

public final class ReplaceSetTask implements BaseDao.TransactionBody {
    public final Map byId;
    public final Holder cache;
    public final Map byKey;
    public final SparseArray rows;
    public final TrainingLogDao owner;
    /**
     * The constructor takes byId before byKey and cache before rows, which is the same order
     * replaceSets receives them in.
     */
    public ReplaceSetTask(TrainingLogDao logDao, Map byId, Map byKey, Holder cache ,SparseArray rows) {
        this.owner = logDao;
        this.byId = byId;
        this.byKey = byKey;
        this.cache = cache;
        this.rows = rows;
    }
    @Override
    public final Set execute(SQLiteDatabase db) {
        return TrainingLogDao.replaceSets(owner, byId, byKey, cache, rows, db);
    }
}
