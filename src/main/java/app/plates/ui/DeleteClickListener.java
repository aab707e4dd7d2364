/*
 * Forwards a view click to PlateEditFragment.onDeleteClick, which asks for confirmation before
 * deleting; that prompt appears only in edit mode.
 */
package app.plates.ui;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final PlateEditFragment fragment;

    public DeleteClickListener(PlateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateEditFragment.onDeleteClick(this.fragment, view);
    }
}
