/*
 * Forwards each button click of a dialog, with the dialog and the button index, to a static
 * handler on the fragment given at construction.
 */
package app.dialog2;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final MessageDialogFragment owner;

    public DialogButtonListener(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessageDialogFragment.onRateClick(owner, dialog, which);
    }
}
