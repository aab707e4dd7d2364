/*
 * Click listener for the save button that forwards to CategorySortDialogFragment.onSaveClicked,
 * which stores the chosen mode and order and dismisses.
 */
package app.category.sort;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final CategorySortDialogFragment fragment;

    public SaveClickListener(CategorySortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CategorySortDialogFragment.onSaveClicked(this.fragment, view);
    }
}
