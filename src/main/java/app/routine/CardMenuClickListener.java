/*
 * Bridges PopupMenu item clicks to RoutineSectionCardView.handleMenuItemClick for the card given
 * at construction, and returns the handler's boolean unchanged; PopupMenu reads true as the click
 * having been handled.
 */
package app.routine;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class CardMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final RoutineSectionCardView cardView;

    public CardMenuClickListener(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return RoutineSectionCardView.handleMenuItemClick(this.cardView, menuItem);
    }
}
