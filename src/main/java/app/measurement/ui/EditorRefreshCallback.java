/*
 * When the DialogUtils dismiss callback fires, calls MeasurementEditFragment.saveFromCallback on
 * the fragment captured at construction. The dismiss event carries no arguments, so nothing else
 * is passed.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.util.DialogUtils;

public final class EditorRefreshCallback implements DialogUtils.DismissListener {
    public final MeasurementEditFragment editor;

    public EditorRefreshCallback(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onDismiss() {
        MeasurementEditFragment.saveFromCallback(this.editor);
    }
}
