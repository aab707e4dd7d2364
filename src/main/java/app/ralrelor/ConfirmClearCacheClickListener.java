/*
 * Passes a dialog button click, with its dialog and button index, to
 * HomeScreenSettingsFragment.onConfirmClearCacheClick for the held fragment.
 */
package app.ralrelor;

import android.content.DialogInterface;

public final class ConfirmClearCacheClickListener implements DialogInterface.OnClickListener {
    public final HomeScreenSettingsFragment fragment;

    public ConfirmClearCacheClickListener(HomeScreenSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomeScreenSettingsFragment.onConfirmClearCacheClick(fragment, dialogInterface, i);
    }
}
