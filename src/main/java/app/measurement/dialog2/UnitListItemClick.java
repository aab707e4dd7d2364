package app.measurement.dialog2;

import dialog.MeasurementUnitListDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the adapter view, item view, position and row id unchanged to MeasurementUnitListDialog.onItemClick,
 * together with the held dialog.
 */
public final class UnitListItemClick implements AdapterView.OnItemClickListener {
	public final MeasurementUnitListDialog dialog;

	public UnitListItemClick(MeasurementUnitListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MeasurementUnitListDialog.onItemClick(dialog, adapterView, view, position, id);
	}
}
