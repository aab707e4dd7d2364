/*
 * Click listener that forwards the clicked view and its owning CategoryAdapter.ViewHolder to the
 * static ViewHolder.onOverflowButtonClick.
 */
package app.category;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final CategoryAdapter.ViewHolder owner;

    public DelegatingClickListener(final CategoryAdapter.ViewHolder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        CategoryAdapter.ViewHolder.onOverflowButtonClick(this.owner, view);
    }
}
