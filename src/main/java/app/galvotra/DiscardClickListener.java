/*
 * Click listener for the discard button of the unsaved-changes alert; each click passes the dialog
 * interface and button index to TrainingLogCommentDialog, which dismisses the dialog.
 */
package app.galvotra;

import android.content.DialogInterface;

public final class DiscardClickListener implements DialogInterface.OnClickListener {
    public final TrainingLogCommentDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrainingLogCommentDialog.onNegativeButtonClicked(this.dialog, dialogInterface, i);
    }

    public DiscardClickListener(TrainingLogCommentDialog dialog) {
        this.dialog = dialog;
    }
}
