/*
 * Turns a view click into a call to MeasurementEditFragment.archiveClickDelegate, passing the
 * fragment captured at construction and the clicked view.
 */
package app.measurement.ui;

import android.view.View;

public final class ArchiveClickListener implements View.OnClickListener {
    public final MeasurementEditFragment editor;

    public ArchiveClickListener(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        MeasurementEditFragment.archiveClickDelegate(this.editor, view);
    }
}
