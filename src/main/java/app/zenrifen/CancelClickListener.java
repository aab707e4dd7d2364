/*
 * Forwards clicks on the copy dialog's cancel button to CopyWorkoutDialogFragment, which treats
 * them as a back press.
 */
package app.zenrifen;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final CopyWorkoutDialogFragment fragment;

    public CancelClickListener(CopyWorkoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CopyWorkoutDialogFragment.handleCancelClick(fragment, view);
    }
}
