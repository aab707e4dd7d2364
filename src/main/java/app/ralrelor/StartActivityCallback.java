/*
 * Once the confirmation dialog is confirmed, runs SettingsFragment.openStartActivityHandler for
 * the held fragment.
 */
package app.ralrelor;

import com.github.talderia.galtavo.util.ConfirmationDialog;

public final class StartActivityCallback implements ConfirmationDialog.ConfirmationDialogCallback {
    public final SettingsFragment fragment;

    public StartActivityCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        SettingsFragment.openStartActivityHandler(fragment);
    }
}
