/*
 * Transaction body carrying a weight unit and a plate list, both fixed at construction. execute
 * passes them, with the open database, to PlateDao.replaceUnitPlates and returns that call's set.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.WeightUnit;

import java.util.List;
import java.util.Set;

public final class WeightUnitChange implements BaseDao.TransactionBody {

	public final WeightUnit unit;
	public final List plates;

	public WeightUnitChange(WeightUnit unit, List plates) {
		this.unit = unit;
		this.plates = plates;
	}

	@Override
	public final Set execute(SQLiteDatabase db) {
		return PlateDao.replaceUnitPlates(unit, plates, db);
	}
}
