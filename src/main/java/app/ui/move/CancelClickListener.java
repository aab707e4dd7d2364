/*
 * Routes a button click to MoveLogsFragment.onCancel for the fragment given at construction.
 */
package app.ui.move;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final MoveLogsFragment fragment;

    public CancelClickListener(final MoveLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        MoveLogsFragment.onCancel(fragment, view);
    }
}
