/*
 * Bridges PopupMenu item clicks to RoutineSectionCardItemView.handleMenuItemClick for the item
 * view captured at construction and returns that handler's boolean, which PopupMenu reads as
 * whether the click was handled.
 */
package app.routine;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardItemView;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final RoutineSectionCardItemView cardItemView;

    public MenuItemClickListener(RoutineSectionCardItemView cardItemView) {
        this.cardItemView = cardItemView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return RoutineSectionCardItemView.handleMenuItemClick(this.cardItemView, menuItem);
    }
}
