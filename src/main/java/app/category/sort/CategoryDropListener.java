/*
 * Drop listener for the drag-sort list that passes each drag's start and end positions to
 * CategorySortDialogFragment.reorderCategory, which moves the item in the adapter's list.
 */
package app.category.sort;

import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;

public final class CategoryDropListener implements DragSortListView.DropListener {
    public final CategorySortDialogFragment fragment;

    public CategoryDropListener(CategorySortDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int position, int newPosition) {
        CategorySortDialogFragment.reorderCategory(this.fragment, position, newPosition);
    }
}
