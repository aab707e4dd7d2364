/*
 * Click listener for the alphabetical radio button that forwards to
 * CategorySortDialogFragment.onAlphabeticalClick, which reloads the list in alphabetical order
 * with dragging off.
 */
package app.category.sort;

import android.view.View;

public final class AlphabeticalClickListener implements View.OnClickListener {
    public final CategorySortDialogFragment fragment;

    public AlphabeticalClickListener(CategorySortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CategorySortDialogFragment.onAlphabeticalClick(this.fragment, view);
    }
}
