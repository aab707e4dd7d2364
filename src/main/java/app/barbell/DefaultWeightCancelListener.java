/*
 * Click handler for the default weight dialog's cancel button. It forwards the click so the dialog
 * is dismissed without saving the weight.
 */
package app.barbell;

import android.view.View;

public final class DefaultWeightCancelListener implements View.OnClickListener {
    public final BarbellDefaultWeightDialogFragment fragment;

    public DefaultWeightCancelListener(BarbellDefaultWeightDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellDefaultWeightDialogFragment.dispatchCancelClick(fragment, v);
    }
}
