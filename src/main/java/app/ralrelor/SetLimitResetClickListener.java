/*
 * Passes view clicks, with the clicked view, to SetLimitDialogFragment.onResetClick for the held
 * fragment.
 */
package app.ralrelor;

import android.view.View;

public final class SetLimitResetClickListener implements View.OnClickListener {
    public final SetLimitDialogFragment fragment;

    public SetLimitResetClickListener(SetLimitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SetLimitDialogFragment.onResetClick(fragment, view);
    }
}
