/*
 * Routes a click on the editor's cancel button to CategoryEditorFragment.onCancelButtonClick,
 * which checks for a changed name before closing.
 */
package app.category.editor;

import android.view.View;

public final class CancelButtonListener implements View.OnClickListener {

    public final CategoryEditorFragment owner;

    public CancelButtonListener(CategoryEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CategoryEditorFragment.onCancelButtonClick(owner, view);
    }
}
