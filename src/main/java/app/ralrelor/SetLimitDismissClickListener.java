/*
 * Passes view clicks, with the clicked view, to SetLimitDialogFragment.onDismissClick for the held
 * fragment.
 */
package app.ralrelor;

import android.view.View;

public final class SetLimitDismissClickListener implements View.OnClickListener {
    public final SetLimitDialogFragment fragment;

    public SetLimitDismissClickListener(SetLimitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SetLimitDialogFragment.onDismissClick(fragment, view);
    }
}
