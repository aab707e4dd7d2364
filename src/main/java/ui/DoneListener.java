/*
 * Dismiss callback set on the owner's dialog; it runs the owner's toggleEditing, which may close,
 * warn about unsaved text, or revert.
 */
package ui;

import com.github.talderia.galtavo.util.DialogUtils;

public final class DoneListener implements DialogUtils.DismissListener {
    public final EditableFragment owner;
    public DoneListener(EditableFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onDismiss() {
        EditableFragment.onDoneAction(this.owner);
    }
}
