/*
 * Adapts the dialog utility's dismiss listener to a TrainingLogCommentDialog, sending each dismiss
 * notification to that dialog's static close-request handler.
 */
package app.galvotra;

import com.github.talderia.galtavo.util.DialogUtils;

public final class CloseRequestCallback implements DialogUtils.DismissListener {
    public final TrainingLogCommentDialog dialog;

    public CloseRequestCallback(TrainingLogCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss() {
        TrainingLogCommentDialog.onDialogDismissRequested(this.dialog);
    }
}
