/*
 * Handles a dialog button by passing the stored PlateListFragment, the CheckBoxPairBinding
 * captured at construction, and the click details to PlateListFragment.onResetConfirmed at the
 * moment of the click.
 */
package app.plates.ui;

import android.content.DialogInterface;

import ui.binding.CheckBoxPairBinding;

public final class SecondaryConfirmDialogListener implements DialogInterface.OnClickListener {
    public final PlateListFragment fragment;

    public final CheckBoxPairBinding dialogBinding;

    public SecondaryConfirmDialogListener(PlateListFragment fragment, CheckBoxPairBinding dialogBinding) {
        this.fragment = fragment;
        this.dialogBinding = dialogBinding;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlateListFragment.onResetConfirmed(this.fragment, this.dialogBinding, dialog, which);
    }
}
