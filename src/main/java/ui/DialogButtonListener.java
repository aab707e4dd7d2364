/*
 * Handles the discard choice in the unsaved-updates dialog: the owner restores its stored value
 * and leaves edit mode, or closes when editing isn't allowed.
 */
package ui;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final EditableFragment owner;
    public DialogButtonListener(EditableFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditableFragment.onDialogButtonClick(this.owner, dialog, which);
    }
}
