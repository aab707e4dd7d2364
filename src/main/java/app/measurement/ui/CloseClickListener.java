/*
 * Turns a view click into a call to MeasurementEditFragment.closeClickDelegate, passing the
 * fragment captured at construction and the clicked view.
 */
package app.measurement.ui;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final MeasurementEditFragment editor;

    public CloseClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        MeasurementEditFragment.closeClickDelegate(this.editor, view);
    }
}
