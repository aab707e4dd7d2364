/*
 * Bridges the move dialog's positive button to MoveLogsFragment.onMoveConfirmed, carrying the
 * fragment, both option checkboxes and the checked logs captured when the dialog was built.
 */
package app.ui.move;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.util.List;

public final class MoveConfirmListener implements DialogInterface.OnClickListener {
    public final MoveLogsFragment fragment;
    public final List logs;
    public final CheckBox commentCheckBox;
    public final CheckBox recordCheckBox;

    public MoveConfirmListener(
            final MoveLogsFragment fragment,
            final CheckBox commentCheckBox,
            final CheckBox recordCheckBox,
            final List logs) {
        this.fragment = fragment;
        this.commentCheckBox = commentCheckBox;
        this.recordCheckBox = recordCheckBox;
        this.logs = logs;
    }

    /**
     * The checkboxes are passed as views, so their checked state is read when the button is
     * pressed, not when the dialog opened.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MoveLogsFragment.onMoveConfirmed(
                fragment,
                commentCheckBox,
                recordCheckBox,
                logs,
                dialog,
                which
        );
    }
}
