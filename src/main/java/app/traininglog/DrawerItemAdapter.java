/*
 * Binds each drawer item to a single TextView, both for the closed spinner and for its drop-down,
 * so the two differ only in the platform layout passed to bind. The workout-mode flag given at
 * construction picks which count text every row shows.
 */
package app.traininglog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ListBaseAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.TrainingLogDrawerItem;

import java.util.List;

/**
 * Spinner of the day's exercises in the next-exercise chooser. In workout mode each name shows
 * its completed and total sets, otherwise its sets still pending an update.
 */
public class DrawerItemAdapter extends ListBaseAdapter<TrainingLogDrawerItem> {

    private final boolean isWorkoutMode;

    public DrawerItemAdapter(Context context, List<TrainingLogDrawerItem> items, boolean isWorkoutMode) {
        super(context, items);
        this.isWorkoutMode = isWorkoutMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * convertView is cast straight to TextView, which holds because both platform spinner layouts
     * are a single TextView. For example, an item named Squat shows as "Squat (", then the
     * formatted count, then ")".
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        TrainingLogDrawerItem item = getItem(position);
        String count = isWorkoutMode
                ? context.getString(R.string.sets_completed_of_total, item.getSetsCompletedCount(), item.getSetCount())
                : context.getString(R.string.sets_pending_update, item.getSetsPendingUpdateCount());
        view.setText(item.getExerciseName() + " (" + count + ")");
        return view;
    }
}
