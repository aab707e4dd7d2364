/*
 * Click listener for the cancel button; the owner toggles editing and asks first if the typed text
 * differs from the stored value.
 */
package ui;

import android.view.View;

public final class EditToggleListener implements View.OnClickListener {
    public final EditableFragment owner;
    public EditToggleListener(EditableFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        EditableFragment.onEditToggleClick(this.owner, view);
    }
}
