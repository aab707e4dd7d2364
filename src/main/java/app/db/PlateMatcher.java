/*
 * Collection matcher that accepts a Plate exactly when PlateDao.isEnabled returns true for it.
 */
package app.db;

import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class PlateMatcher implements CollectionUtils.Matcher {

	@Override
	public final boolean matches(Object item) {
		return PlateDao.isEnabled((Plate) item);
	}
}
