/*
 * Forwards clicks on the copy fragment's Options button to handleOptionsClick, which opens the
 * copy-options dialog.
 */
package app.zenrifen;

import android.view.View;

public final class OptionsClickListener implements View.OnClickListener {
    public final CopyWorkoutDialogFragment fragment;

    public OptionsClickListener(CopyWorkoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CopyWorkoutDialogFragment.handleOptionsClick(fragment, view);
    }
}
