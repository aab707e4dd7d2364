/*
 * Dialog button listener that passes the dialog and the pressed button's which value to
 * RoutineFragment.handleDeleteConfirm for the captured fragment.
 */
package app.routine;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public final RoutineFragment host;

    public DialogCancelListener(RoutineFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RoutineFragment.handleDeleteConfirm(this.host, dialogInterface, i);
    }
}
