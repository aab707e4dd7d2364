/*
 * ResultCallback adapter that casts the untyped result to a raw List and hands it, with the owning
 * CategoryListFragment, to onCategoriesLoaded.
 */
package app.category;

import java.util.List;

import app.task.ResultCallback;

public final class CategoryLoadListener implements ResultCallback {
    public final CategoryListFragment owner;

    public CategoryLoadListener(final CategoryListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResult(final Object result) {
        CategoryListFragment.onCategoriesLoaded(this.owner, ((List) result));
    }
}
