/*
 * Routes a button click to MoveLogsFragment.onShowMoveDialog for the fragment given at
 * construction.
 */
package app.ui.move;

import android.view.View;

public final class MoveDialogClickListener implements View.OnClickListener {
    public final MoveLogsFragment fragment;

    public MoveDialogClickListener(final MoveLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        MoveLogsFragment.onShowMoveDialog(fragment, view);
    }
}
