/*
 * Passes a dialog button click, with its dialog and button index, to
 * HomeScreenSettingsFragment.onDismissClearCacheClick for the held fragment.
 */
package app.ralrelor;

import android.content.DialogInterface;

public final class DismissClearCacheClickListener implements DialogInterface.OnClickListener {
    public final HomeScreenSettingsFragment fragment;

    public DismissClearCacheClickListener(HomeScreenSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomeScreenSettingsFragment.onDismissClearCacheClick(fragment, dialogInterface, i);
    }
}
