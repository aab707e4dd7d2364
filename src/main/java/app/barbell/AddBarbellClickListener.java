/*
 * Click handler that forwards a view click to the given barbell list dialog's add action, which
 * opens the add-barbell dialog.
 */
package app.barbell;

import android.view.View;

public final class AddBarbellClickListener implements View.OnClickListener {
    public final BarbellListDialogFragment fragment;

    public AddBarbellClickListener(BarbellListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellListDialogFragment.dispatchAddClick(fragment, v);
    }
}
