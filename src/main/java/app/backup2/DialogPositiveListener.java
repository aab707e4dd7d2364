/*
 * Relays a dialog button click to RestoreConfirmDialogFragment.restoreClickDelegate, handing over
 * the stored fragment, the DialogInterface and the button index as they were received.
 */
package app.backup2;

import android.content.DialogInterface;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final RestoreConfirmDialogFragment owner;

    public DialogPositiveListener(RestoreConfirmDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RestoreConfirmDialogFragment.restoreClickDelegate(this.owner, dialogInterface, i);
    }
}
