/*
 * Click listener for the done button that forwards to CategorySortDialogFragment.onDoneClick,
 * which closes the dialog without saving.
 */
package app.category.sort;

import android.view.View;

public final class DoneClickListener implements View.OnClickListener {
    public final CategorySortDialogFragment fragment;

    public DoneClickListener(CategorySortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CategorySortDialogFragment.onDoneClick(this.fragment, view);
    }
}
