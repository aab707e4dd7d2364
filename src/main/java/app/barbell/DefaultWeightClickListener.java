/*
 * Click handler that forwards a click to the barbell list dialog, which then opens the dialog for
 * editing the default barbell weight.
 */
package app.barbell;

import android.view.View;

public final class DefaultWeightClickListener implements View.OnClickListener {
    public final BarbellListDialogFragment fragment;

    public DefaultWeightClickListener(BarbellListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellListDialogFragment.dispatchDefaultWeightClick(fragment, v);
    }
}
