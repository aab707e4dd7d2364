/*
 * Click listener for the edit button; the owner switches to edit mode, showing the text field and
 * the keyboard.
 */
package ui;

import android.view.View;

public final class EditClickListener implements View.OnClickListener {
    public final EditableFragment owner;
    public EditClickListener(EditableFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        EditableFragment.onEditClick(this.owner, view);
    }
}
