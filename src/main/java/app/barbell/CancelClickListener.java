/*
 * Click handler that forwards a click to the barbell edit dialog's cancel action, which dismisses
 * that dialog without saving.
 */
package app.barbell;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final BarbellEditDialogFragment fragment;

    public CancelClickListener(BarbellEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellEditDialogFragment.dispatchCancelClick(fragment, v);
    }
}
