/*
 * Dialog-button listener that passes the dialog and the pressed button's which value to
 * TrainingLogFragment.onCancelDialogClicked for the stored fragment.
 */
package app.routine;

import android.content.DialogInterface;

public final class PredefinedSetsDialogClickListener implements DialogInterface.OnClickListener {
    public final TrainingLogFragment fragment;

    public PredefinedSetsDialogClickListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrainingLogFragment.onCancelDialogClicked(this.fragment, dialog, which);
    }
}
