/*
 * Item-click listener that passes parent, view, position and id unchanged, together with its
 * owning CategoryListFragment, to the static CategoryListFragment.onItemClick.
 */
package app.category;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final CategoryListFragment owner;

    public ItemClickListener(final CategoryListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        CategoryListFragment.onItemClick(this.owner, parent, view, position, id);
    }
}
