/*
 * Popup menu listener that routes each item click to BreakdownMenuController.handleMenuItem with
 * the controller given at construction. It returns that boolean so the menu knows whether the
 * click was consumed.
 */
package ui.breakdown;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownMenuController;

public final class BreakdownMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final BreakdownMenuController controller;

    public BreakdownMenuItemListener(final BreakdownMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        return BreakdownMenuController.handleMenuItem(this.controller, menuItem);
    }
}
