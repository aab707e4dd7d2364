/*
 * Click handler that forwards a click to the barbell list dialog's close action, which dismisses
 * the list dialog.
 */
package app.barbell;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final BarbellListDialogFragment fragment;

    public CloseClickListener(BarbellListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellListDialogFragment.dispatchCloseClick(fragment, v);
    }
}
