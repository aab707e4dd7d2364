/*
 * Forwards a click on the colour circle to PlateEditFragment.onColorButtonClick, which opens a
 * colour picker preselected with the form's current colour.
 */
package app.plates.ui;

import android.view.View;

public final class ColorButtonClickListener implements View.OnClickListener {
    public final PlateEditFragment fragment;

    public ColorButtonClickListener(PlateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateEditFragment.onColorButtonClick(this.fragment, view);
    }
}
