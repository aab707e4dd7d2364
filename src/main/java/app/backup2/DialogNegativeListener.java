/*
 * Relays a dialog button click to RestoreFragment.cancelProgressDelegate with the stored fragment,
 * the DialogInterface and the clicked button index, all passed through unchanged.
 */
package app.backup2;

import android.content.DialogInterface;

public final class DialogNegativeListener implements DialogInterface.OnClickListener {
    public final RestoreFragment owner;

    public DialogNegativeListener(RestoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RestoreFragment.cancelProgressDelegate(this.owner, dialogInterface, i);
    }
}
