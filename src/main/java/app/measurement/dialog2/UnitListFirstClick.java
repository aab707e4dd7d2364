package app.measurement.dialog2;

import android.view.View;

/**
 * Forwards the click to PeriodSetting.onFirstClick, together with the held dialog.
 */
public final class UnitListFirstClick implements View.OnClickListener {
	public final PeriodSetting dialog;

	public UnitListFirstClick(PeriodSetting dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		PeriodSetting.onFirstClick(this.dialog, view);
	}
}
