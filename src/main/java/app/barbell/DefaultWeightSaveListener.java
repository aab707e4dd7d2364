/*
 * Click handler for the default weight dialog's save button. It forwards the click to that
 * dialog's validation and save path.
 */
package app.barbell;

import android.view.View;

public final class DefaultWeightSaveListener implements View.OnClickListener {
    public final BarbellDefaultWeightDialogFragment fragment;

    public DefaultWeightSaveListener(BarbellDefaultWeightDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BarbellDefaultWeightDialogFragment.dispatchSaveClick(fragment, v);
    }
}
