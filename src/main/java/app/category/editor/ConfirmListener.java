/*
 * Turns a DialogUtils dismiss notice into CategoryEditorFragment.onBackClick, so closing the
 * dialog goes through the unsaved-name check.
 */
package app.category.editor;

import com.github.talderia.galtavo.util.DialogUtils;

public final class ConfirmListener implements DialogUtils.DismissListener {

    public final CategoryEditorFragment owner;

    public ConfirmListener(CategoryEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        CategoryEditorFragment.onBackClick(owner);
    }
}
