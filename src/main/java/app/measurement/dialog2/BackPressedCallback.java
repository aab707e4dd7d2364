/*
 * Passes the dialog's dismiss event to invokeOnBackPressed for the held dialog, which then closes
 * it or asks whether to discard unsaved changes.
 */
package app.measurement.dialog2;

import com.github.talderia.galtavo.util.DialogUtils;

public final class BackPressedCallback implements DialogUtils.DismissListener {
	public final EditMeasurementUnitDialog dialog;

	public BackPressedCallback(EditMeasurementUnitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss() {
		EditMeasurementUnitDialog.invokeOnBackPressed(dialog);
	}
}
