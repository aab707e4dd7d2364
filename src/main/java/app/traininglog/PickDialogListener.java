/*
 * Dialog button listener that keeps the chooser's spinner, so the fragment's static
 * forwardSpinnerPick can read its selection when the button is pressed, along with the dialog and
 * the button index.
 */
package app.traininglog;

import android.content.DialogInterface;
import android.widget.Spinner;

/**
 * Opens the exercise picked in the chooser dialog's spinner.
 */
public final class PickDialogListener implements DialogInterface.OnClickListener {
    public final TrainingLogFragment fragment;
    public final Spinner spinner;

    public PickDialogListener(TrainingLogFragment fragment, Spinner spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrainingLogFragment.forwardSpinnerPick(this.fragment, this.spinner, dialog, which);
    }
}
