/*
 * Routes a click on the colour button to CategoryEditorFragment.onColourButtonClick, which opens
 * the colour picker for that fragment.
 */
package app.category.editor;

import android.view.View;

public final class ColourButtonListener implements View.OnClickListener {

    public final CategoryEditorFragment owner;

    public ColourButtonListener(CategoryEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CategoryEditorFragment.onColourButtonClick(owner, view);
    }
}
