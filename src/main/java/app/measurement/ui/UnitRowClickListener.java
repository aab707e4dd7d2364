/*
 * Routes a click on a unit row view to MeasurementEditFragment.onUnitRowClick, passing the
 * captured fragment and the clicked view.
 */
package app.measurement.ui;

import android.view.View;

public final class UnitRowClickListener implements View.OnClickListener {
    public final MeasurementEditFragment editor;

    public UnitRowClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        MeasurementEditFragment.onUnitRowClick(this.editor, view);
    }
}
