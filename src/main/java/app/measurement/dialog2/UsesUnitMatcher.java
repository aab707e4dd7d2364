/*
 * CollectionUtils matcher used by confirmDelete: it casts each element to Measurement and matches
 * when its unit id equals the held dialog's edited unit id.
 */
package app.measurement.dialog2;

import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class UsesUnitMatcher implements CollectionUtils.Matcher {
	public final EditMeasurementUnitDialog dialog;

	public UsesUnitMatcher(EditMeasurementUnitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean matches(Object o) {
		return EditMeasurementUnitDialog.invokeUsesUnit(dialog, (Measurement) o);
	}
}
