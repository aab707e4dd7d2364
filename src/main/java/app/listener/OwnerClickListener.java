/*
 * Click listener that hands the owning fragment and the clicked view to
 * BackupSettingsFragment.exportButtonDelegate.
 */
package app.listener;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final BackupSettingsFragment owner;

    public OwnerClickListener(BackupSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BackupSettingsFragment.exportButtonDelegate(owner, view);
    }
}
