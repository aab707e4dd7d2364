/*
 * Shows each training log drawer item as a row with the exercise name, a pluralised set count, a
 * sets progress bar and a workout group colour, plus a popup menu whose actions go to a
 * DrawerItemListener. getView inflates a row only when no recycled view is given and keeps a
 * ViewHolder in the view's tag. A recycled row's holder is rebound to the new item, so its menu
 * always acts on the item bound last. Row IDs are the exercise IDs, declared stable.
 */
package com.github.talderia.galtavo.feature.exercise.workout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.SetsProgressView;
import com.github.talderia.galtavo.model.TrainingLogDrawerItem;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

import app.ui.adapter.ListBaseAdapter;

public class TrainingLogDrawerAdapter extends ListBaseAdapter<TrainingLogDrawerItem> {

    private final DrawerItemListener listener;

    public TrainingLogDrawerAdapter(Context context, List<TrainingLogDrawerItem> list, DrawerItemListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // With hasStableIds returning true, each exercise ID should appear at most once in the
        // list, since it serves as the row ID.
        return getItem(position).getExerciseId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row gets a holder stored in its tag. A recycled row skips inflation and reads the
        // holder back, which relies on every row passed in as convertView having come from this
        // method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.training_log_drawer_item, parent, false);
            holder = new ViewHolder(context, convertView, listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class ViewHolder {

        private final Context context;
        private final DrawerItemListener listener;
        private final TextView nameText;
        private final TextView setsText;
        private final View colourView;
        private final SetsProgressView progressView;
        private final View menuAnchor;
        /**
         * Null until the first bind. Each bind replaces it, so the menu of a recycled row targets
         * the item it now shows.
         */
        private TrainingLogDrawerItem item;

        private ViewHolder(Context context, View root, DrawerItemListener listener) {
            this.context = context;
            this.listener = listener;
            nameText = ViewUtils.findView(root, R.id.exercise_name_text_view);
            setsText = ViewUtils.findView(root, R.id.number_sets_text_view);
            colourView = ViewUtils.findView(root, R.id.exercise_colour_container);
            progressView = ViewUtils.findView(root, R.id.sets_progress_view);
            menuAnchor = ViewUtils.findView(root, R.id.menu_anchor);
            // A single listener serves the holder for its whole life. It reads item at click time
            // instead of capturing an item.
            menuAnchor.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        };

        private void bind(TrainingLogDrawerItem item) {
            this.item = item;

            String name = item.getExerciseName();
            // getQuantityString picks the plural form from the count and also formats the count
            // into it. For example, a count of 1 selects the singular form with 1 substituted.
            String sets = context.getResources().getQuantityString(
                    R.plurals.x_sets, item.getSetCount(), item.getSetCount());
            int colour = item.getWorkoutGroupColour();

            nameText.setText(name);
            setsText.setText(sets);
            // Total sets first, then completed sets. For example, 5 and 2 for a five-set exercise
            // with two done.
            progressView.setProgress(item.getSetCount(), item.getSetsCompletedCount());
            colourView.setBackgroundColor(colour);
        }

        private void showMenu() {
            // Guards a click that arrives before any bind.
            if (item == null) {
                return;
            }

            PopupMenu popupMenu = new PopupMenu(context, menuAnchor);
            popupMenu.inflate(R.menu.drawer_item_popup_menu);
            popupMenu.setOnMenuItemClickListener(menuItemClickListener);

            // The workout group action reads "edit" or "add" depending on whether the item already has a group
            MenuItem groupItem = popupMenu.getMenu().findItem(R.id.drawer_item_workout_group_action);
            // A group ID above zero counts as having a group. Zero or a negative ID shows the add
            // title.
            if (item.getWorkoutGroupId() > 0) {
                groupItem.setTitle(R.string.edit_workout_group);
            } else {
                groupItem.setTitle(R.string.add_workout_group);
            }
            popupMenu.show();
        }

        private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.drawer_item_workout_group_action:
                        onWorkoutGroupClicked();
                        break;

                    case R.id.drawer_item_edit_action:
                        onEditClicked();
                        break;

                    case R.id.drawer_item_delete_action:
                        onDeleteClicked();
                        break;
                }
                // Every click is reported as handled, including an ID that matches no case.
                return true;
            }
        };

        private void onEditClicked() {
            // The same null guard as in showMenu, so the listener never receives null from these
            // handlers.
            if (item != null) {
                listener.onEditClicked(item);
            }
        }

        private void onWorkoutGroupClicked() {
            if (item != null) {
                listener.onWorkoutGroupClicked(item);
            }
        }

        private void onDeleteClicked() {
            if (item != null) {
                listener.onDeleteClicked(item);
            }
        }

    }

    /**
     * Each callback receives the item bound to the row whose menu was used.
     */
    public interface DrawerItemListener {
        void onEditClicked(TrainingLogDrawerItem item);
        void onWorkoutGroupClicked(TrainingLogDrawerItem item);
        void onDeleteClicked(TrainingLogDrawerItem item);
    }

}
