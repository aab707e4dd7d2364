/*
 * Popup menu listener that passes the chosen item and its captured ExerciseViewHolder to
 * ExerciseViewHolder.handleMenuItemClick, returning that result as whether the click was consumed.
 */
package exercise.list;

import android.view.MenuItem;
import android.widget.PopupMenu;

final public class HolderMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ExerciseAdapter.ExerciseViewHolder holder;

    public HolderMenuItemListener(ExerciseAdapter.ExerciseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ExerciseAdapter.ExerciseViewHolder.handleMenuItemClick(holder, menuItem);
    }
}
