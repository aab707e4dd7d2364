/*
 * Passes a dialog button click, with its dialog and button index, to
 * SetLimitDialogFragment.onResetConfirm for the held fragment.
 */
package app.ralrelor;

import android.content.DialogInterface;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final SetLimitDialogFragment fragment;

    public SettingsDialogClickListener(SetLimitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetLimitDialogFragment.onResetConfirm(fragment, dialogInterface, i);
    }
}
