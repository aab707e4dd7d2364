/*
 * Click listener for the close button; the owner fragment handles it by dismissing itself through
 * closeEditor.
 */
package ui;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final EditableFragment owner;
    public CloseClickListener(EditableFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        EditableFragment.onCloseClick(this.owner, view);
    }
}
