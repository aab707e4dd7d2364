package app.measurement.dialog2;

import android.view.View;

/**
 * Forwards the click to PeriodSetting.onSecondClick, together with the held dialog.
 */
public final class UnitListSecondClick implements View.OnClickListener {
	public final PeriodSetting dialog;

	public UnitListSecondClick(PeriodSetting dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		PeriodSetting.onSecondClick(this.dialog, v);
	}
}
