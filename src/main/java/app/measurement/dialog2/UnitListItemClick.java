package app.measurement.dialog2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the adapter view, item view, position and row id unchanged to PeriodSetting.onItemClick,
 * together with the held dialog.
 */
public final class UnitListItemClick implements AdapterView.OnItemClickListener {
	public final PeriodSetting dialog;

	public UnitListItemClick(PeriodSetting dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		PeriodSetting.onItemClick(dialog, adapterView, view, position, id);
	}
}
