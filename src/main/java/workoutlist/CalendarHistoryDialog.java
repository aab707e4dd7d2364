package workoutlist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.CalendarActivity;
import com.github.talderia.galtavo.model.event.WorkoutSelectedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.squareup.otto.Subscribe;

import app.calendar.workoutlist.CalendarWorkoutListFragment;

/**
 * The calendar's workout history list in a dialog, opened from the month view's workout count.
 * With addWorkout a tap on a day opens that workout's detail pager; without it (the month view's
 * inline workout panel is open) the tap posts the day, the month view scrolls to it and this
 * dialog closes.
 */
public class CalendarHistoryDialog extends DialogFragment {

    private static final String ARGUMENT_ACTION = "action";
    private static final String ARGUMENT_ADD_WORKOUT = "add_workout";

    public static CalendarHistoryDialog newInstance(CalendarActivity.CalendarOptions action, boolean addWorkout) {
        CalendarHistoryDialog dialog = new CalendarHistoryDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_ACTION, action);
        args.putBoolean(ARGUMENT_ADD_WORKOUT, addWorkout);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.calendar_history_title);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_calendar_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = requireArguments();
            CalendarActivity.CalendarOptions action =
                    (CalendarActivity.CalendarOptions) args.getSerializable(ARGUMENT_ACTION);
            CalendarWorkoutListFragment list = CalendarWorkoutListFragment.newInstance(action,
                    args.getBoolean(ARGUMENT_ADD_WORKOUT), false);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.calendar_history_container, list)
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        InstanceHolder.getInstance().unregister(this);
    }

    /**
     * Only a tap in the list posts the day while the detail pager is off; with it on, the events
     * come from paging in the detail dialog, and the list stays.
     */
    @Subscribe
    public void onWorkoutSelectedEvent(WorkoutSelectedEvent event) {
        if (!requireArguments().getBoolean(ARGUMENT_ADD_WORKOUT)) {
            dismiss();
        }
    }
}
