/*
 * Click listener that forwards to BackupSettingsFragment.checkBoxClickDelegate with the owner, the
 * checkbox fixed at construction and the clicked view, which need not be that checkbox.
 */
package app.listener;

import android.view.View;
import android.widget.CheckBox;

public final class OwnerCheckListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final BackupSettingsFragment owner;

    public OwnerCheckListener(BackupSettingsFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        BackupSettingsFragment.checkBoxClickDelegate(owner, checkBox, view);
    }
}
