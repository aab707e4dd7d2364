/*
 * Handles the Discard button of the discard-changes prompt by calling
 * CategoryEditorFragment.onDiscardDialogClick, which dismisses the editor without saving.
 */
package app.category.editor;

import android.content.DialogInterface;

public final class DiscardDialogListener implements DialogInterface.OnClickListener {

    public final CategoryEditorFragment owner;

    public DiscardDialogListener(CategoryEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CategoryEditorFragment.onDiscardDialogClick(owner, dialogInterface, i);
    }
}
