/*
 * Forwards a view click to PlateEditFragment.onSaveClick, which validates the form and, if it is
 * valid, opens a preview before anything is stored.
 */
package app.plates.ui;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final PlateEditFragment fragment;

    public SaveClickListener(PlateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateEditFragment.onSaveClick(this.fragment, view);
    }
}
