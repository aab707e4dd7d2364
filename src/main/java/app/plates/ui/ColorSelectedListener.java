/*
 * Handles the OK button of the colour picker. It passes the stored fragment and adapter to
 * PlateEditFragment.onColorSelected, which copies the adapter's selected colour, if any, onto the
 * form's circle button.
 */
package app.plates.ui;

import android.content.DialogInterface;

import app.ui.adapter.ColorPickerAdapter;

public final class ColorSelectedListener implements DialogInterface.OnClickListener {
    public final PlateEditFragment fragment;

    public final ColorPickerAdapter adapter;

    public ColorSelectedListener(PlateEditFragment fragment, ColorPickerAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlateEditFragment.onColorSelected(this.fragment, this.adapter, dialog, which);
    }
}
