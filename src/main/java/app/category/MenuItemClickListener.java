/*
 * Popup-menu listener that sends the chosen MenuItem and its owning ViewHolder to the static
 * handleMenuItemSelected, and returns that method's boolean as the handled flag.
 */
package app.category;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final CategoryAdapter.ViewHolder owner;

    public MenuItemClickListener(final CategoryAdapter.ViewHolder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        return CategoryAdapter.ViewHolder.handleMenuItemSelected(this.owner, item);
    }
}
