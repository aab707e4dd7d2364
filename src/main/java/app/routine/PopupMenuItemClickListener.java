/*
 * Popup-menu listener that pairs a TrainingLogFragment with a view given at construction and
 * forwards each picked item, with that view, to onSetMenuItemClicked. It returns that call's
 * result as the handled flag.
 */
package app.routine;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final TrainingLogFragment fragment;
    public final View view;

    public PopupMenuItemClickListener(TrainingLogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return TrainingLogFragment.onSetMenuItemClicked(this.fragment, this.view, menuItem);
    }
}
