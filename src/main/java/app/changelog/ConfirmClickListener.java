/*
 * Dialog button listener that forwards each click, with its dialog and button index, to
 * ChangeLogDialog.onNeutralClick.
 */
package app.changelog;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChangeLogDialog.onNeutralClick(dialog, which);
    }
}
