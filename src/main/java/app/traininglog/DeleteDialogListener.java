/*
 * Bridges a confirmation dialog to the training log fragment: confirming calls the fragment's
 * static forwardDeleteConfirmed with the fragment held since construction.
 */
package app.traininglog;

import com.github.talderia.galtavo.util.ConfirmationDialog;

/**
 * Deletes the selected set once the user confirms.
 */
public final class DeleteDialogListener implements ConfirmationDialog.ConfirmationDialogCallback {
    public final TrainingLogFragment fragment;

    public DeleteDialogListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        TrainingLogFragment.forwardDeleteConfirmed(this.fragment);
    }
}
