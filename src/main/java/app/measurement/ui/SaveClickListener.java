/*
 * Turns a view click into a call to MeasurementEditFragment.saveClickDelegate, passing the
 * fragment captured at construction and the clicked view.
 */
package app.measurement.ui;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final MeasurementEditFragment editor;

    public SaveClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        MeasurementEditFragment.saveClickDelegate(this.editor, view);
    }
}
