/*
 * Click listener for the save button; the owner passes the trimmed edit text to its onSave hook.
 */
package ui;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final EditableFragment owner;
    public SaveClickListener(EditableFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        EditableFragment.onSaveClick(this.owner, view);
    }
}
