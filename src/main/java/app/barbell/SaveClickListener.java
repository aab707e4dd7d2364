/*
 * Click handler that forwards a click to the barbell edit dialog's save action, which validates
 * and stores the barbell.
 */
package app.barbell;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final BarbellEditDialogFragment fragment;

    public SaveClickListener(BarbellEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellEditDialogFragment.dispatchSaveClick(fragment, v);
    }
}
