/*
 * Popup-menu item listener that delegates to GraphFragment.forwardMenuItemSelected and returns its
 * boolean, which tells PopupMenu whether the click was handled.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final GraphFragment fragment;

    public PopupItemClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return GraphFragment.forwardMenuItemSelected(this.fragment, menuItem);
    }
}
