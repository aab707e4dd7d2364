/*
 * Click listener for the secondary button that forwards to the owner fragment, which runs its
 * onAdd hook.
 */
package ui;

import android.view.View;

public final class AddClickListener implements View.OnClickListener {
    public final EditableFragment owner;
    public AddClickListener(EditableFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        EditableFragment.onAddClick(this.owner, view);
    }
}
