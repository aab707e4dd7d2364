/*
 * Confirmation callback that holds the edit dialog and the barbell chosen for deletion. On
 * confirm, it tells the dialog to delete exactly that barbell object.
 */
package app.barbell;

import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.util.ConfirmationDialog;

public final class DeleteConfirmListener implements ConfirmationDialog.ConfirmationDialogCallback {
    public final BarbellEditDialogFragment fragment;
    public final Barbell barbell;

    public DeleteConfirmListener(BarbellEditDialogFragment fragment, Barbell barbell) {
        this.fragment = fragment;
        this.barbell = barbell;
    }

    @Override
    public final void onConfirm() {
        BarbellEditDialogFragment.dispatchDeleteConfirmed(fragment, barbell);
    }
}
