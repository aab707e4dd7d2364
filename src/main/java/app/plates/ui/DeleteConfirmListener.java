/*
 * Handles the positive button of the delete confirmation by calling
 * PlateEditFragment.onDeleteConfirmClick, which posts a DELETE event only if the edited plate's id
 * is still stored.
 */
package app.plates.ui;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PlateEditFragment fragment;

    public DeleteConfirmListener(PlateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlateEditFragment.onDeleteConfirmClick(this.fragment, dialog, which);
    }
}
