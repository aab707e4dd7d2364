/*
 * Dialog button listener that holds on to the EditText containing the user's entry, so that on a
 * press RoutineFragment.handleRenameConfirm receives the fragment, that field, the dialog and the
 * button's which value together.
 */
package app.routine;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogInputConfirmListener implements DialogInterface.OnClickListener {

    public final RoutineFragment host;
    public final EditText input;

    public DialogInputConfirmListener(RoutineFragment host, EditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RoutineFragment.handleRenameConfirm(this.host, this.input, dialogInterface, i);
    }
}
