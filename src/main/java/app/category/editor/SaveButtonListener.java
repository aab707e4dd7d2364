/*
 * Routes a click on the save button to CategoryEditorFragment.onSaveClick, which validates the
 * category and then stores it.
 */
package app.category.editor;

import android.view.View;

public final class SaveButtonListener implements View.OnClickListener {

    public final CategoryEditorFragment owner;

    public SaveButtonListener(CategoryEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CategoryEditorFragment.onSaveClick(owner, view);
    }
}
