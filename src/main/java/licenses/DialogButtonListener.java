/*
 * Dialog button listener that forwards every click, with its dialog and button index, to the
 * static AboutDialogFragment.onLicensesButtonClicked handler for the fragment given at
 * construction.
 */
package licenses;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final AboutDialogFragment owner;

    public DialogButtonListener(final AboutDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AboutDialogFragment.onLicensesButtonClicked(this.owner, dialog, which);
    }
}
