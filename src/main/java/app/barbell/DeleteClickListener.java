/*
 * Click handler that forwards a click to the barbell edit dialog's delete action, which asks for
 * confirmation before deleting.
 */
package app.barbell;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final BarbellEditDialogFragment fragment;

    public DeleteClickListener(BarbellEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellEditDialogFragment.dispatchDeleteClick(fragment, v);
    }
}
