/*
 * Turns a view click into a call to MeasurementEditFragment.deleteClickDelegate, passing the
 * fragment captured at construction and the clicked view.
 */
package app.measurement.ui;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final MeasurementEditFragment editor;

    public DeleteClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        MeasurementEditFragment.deleteClickDelegate(this.editor, view);
    }
}
