/*
 * Dialog button listener bound to a TrainingLogCommentsFragment; each click passes the dialog
 * interface and button index to the fragment's static onUnsavedDialogConfirm.
 */
package app.galvotra;

import android.content.DialogInterface;

public final class EditSetDiscardClickListener implements DialogInterface.OnClickListener {
    public final TrainingLogCommentsFragment fragment;

    public EditSetDiscardClickListener(TrainingLogCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrainingLogCommentsFragment.onUnsavedDialogConfirm(this.fragment, dialogInterface, i);
    }
}
