/*
 * Insert callback that stores the generated row id on a Plate through PlateDao.
 */
package app.db;

import com.github.talderia.galtavo.model.Plate;

public final class PlateIdSetter implements BaseDao.InsertCallback {

	@Override
	public final void onInserted(Object object, long id) {
		PlateDao.assignPlateId((Plate) object, id);
	}
}
