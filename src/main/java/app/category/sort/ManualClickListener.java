/*
 * Click listener for the manual radio button that forwards to
 * CategorySortDialogFragment.onManualClick, which reloads the list in manual order with dragging
 * on.
 */
package app.category.sort;

import android.view.View;

public final class ManualClickListener implements View.OnClickListener {
    public final CategorySortDialogFragment fragment;

    public ManualClickListener(CategorySortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CategorySortDialogFragment.onManualClick(this.fragment, view);
    }
}
