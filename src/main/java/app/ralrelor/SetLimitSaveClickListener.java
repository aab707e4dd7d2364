/*
 * Passes view clicks, with the clicked view, to SetLimitDialogFragment.onSaveClick for the held
 * fragment.
 */
package app.ralrelor;

import android.view.View;

public final class SetLimitSaveClickListener implements View.OnClickListener {
    public final SetLimitDialogFragment fragment;

    public SetLimitSaveClickListener(SetLimitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SetLimitDialogFragment.onSaveClick(fragment, view);
    }
}
