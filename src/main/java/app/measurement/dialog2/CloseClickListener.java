/*
 * Routes the close button click to invokeOnCloseClick, so the held edit dialog either closes at
 * once or first asks whether to discard changes.
 */
package app.measurement.dialog2;

import android.view.View;

/**
 * Close dialog listener.
 */
public final class CloseClickListener implements View.OnClickListener {
	public final EditMeasurementUnitDialog dialog;

	public CloseClickListener(EditMeasurementUnitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		EditMeasurementUnitDialog.invokeOnCloseClick(dialog, v);
	}
}
