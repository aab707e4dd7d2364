/*
 * Relays a dialog button click to RestoreErrorDialog.handleNegativeClick, passing the stored
 * dialog, the DialogInterface and the button index through unchanged.
 */
package app.backup2;

import android.content.DialogInterface;

public final class DialogListener implements DialogInterface.OnClickListener {

    public final RestoreErrorDialog owner;

    public DialogListener(RestoreErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RestoreErrorDialog.handleNegativeClick(owner, dialogInterface, i);
    }
}
