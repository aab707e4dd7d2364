/*
 * CollectionUtils matcher that casts each element to MeasurementUnit, so any other type throws
 * ClassCastException, and returns MeasurementUnitListDialog.matchesUnit.
 */
package app.measurement.dialog2;

import dialog.MeasurementUnitListDialog;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class UnitMatcher implements CollectionUtils.Matcher {
	@Override
	public final boolean matches(Object o) {
		return MeasurementUnitListDialog.matchesUnit((MeasurementUnit) o);
	}
}
