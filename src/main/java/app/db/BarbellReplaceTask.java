/*
 * Transaction body that carries a unit and its replacement default barbell into BarbellDao's
 * replace step. That step deletes the unit's rows and then inserts the barbell on the
 * transaction's database.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.WeightUnit;

import java.util.Set;

public final class BarbellReplaceTask implements BaseDao.TransactionBody {
    public final WeightUnit weightUnit;
    public final Barbell barbell;

    public BarbellReplaceTask(WeightUnit weightUnit, Barbell barbell) {
        this.weightUnit = weightUnit;
        this.barbell = barbell;
    }

    @Override
    public final Set execute(SQLiteDatabase sQLiteDatabase) {
        return BarbellDao.callReplaceForUnit(this.weightUnit, this.barbell, sQLiteDatabase);
    }
}
