/*
 * Once the confirmation dialog is confirmed, runs SettingsFragment.disableTutorialsHandler for the
 * held fragment.
 */
package app.ralrelor;

import com.github.talderia.galtavo.util.ConfirmationDialog;

public final class DisableTutorialsCallback implements ConfirmationDialog.ConfirmationDialogCallback {
    public final SettingsFragment fragment;

    public DisableTutorialsCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        SettingsFragment.disableTutorialsHandler(fragment);
    }
}
