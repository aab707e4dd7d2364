/*
 * Click listener that hands the owning fragment and the clicked view to
 * BackupSettingsFragment.shareButtonDelegate.
 */
package app.listener;

import android.view.View;

public final class OwnerBackListener implements View.OnClickListener {
    public final BackupSettingsFragment owner;

    public OwnerBackListener(BackupSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BackupSettingsFragment.shareButtonDelegate(owner, view);
    }
}
