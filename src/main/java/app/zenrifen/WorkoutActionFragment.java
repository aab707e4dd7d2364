/*
 * Shows a dialog with three workout actions: copy today's workout, move today's workout, or copy
 * another day's workout. The two actions on the current workout first ask TrainingLogDao whether
 * App.getCurrentDate() has any logs. If it has none they show a toast and stay open. Copying
 * another workout skips that check. Each action that proceeds opens the calendar activity with a
 * matching CalendarOptions value and then closes this dialog through launchAndDismiss.
 */
package app.zenrifen;

import app.db.TrainingLogDao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.CalendarActivity;
import com.github.talderia.galtavo.util.IntentFactory;

public class WorkoutActionFragment extends DialogFragment {

    private View.OnClickListener copyCurrentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            copyCurrentWorkout();
        }
    };

    private View.OnClickListener moveCurrentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            moveCurrentWorkout();
        }
    };

    private View.OnClickListener copyOtherListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            copyOtherWorkout();
        }
    };

    private void copyCurrentWorkout() {
        // The database is queried on each click, so logs added since the dialog opened are
        // counted.
        if (new TrainingLogDao(getActivity()).hasLogsOnDate(App.getCurrentDate())) {
            launchAndDismiss(IntentFactory.createCalendarIntentWithOptions(getActivity(), CalendarActivity.CalendarOptions.COPY_CURRENT_WORKOUT));
        } else {
            Toast.makeText(getActivity(), R.string.dialog_something_to_copy, Toast.LENGTH_SHORT).show();
        }
    }

    private void copyOtherWorkout() {
        // No log check is made here, because the day to copy from is chosen later in the calendar.
        launchAndDismiss(IntentFactory.createCalendarIntentWithOptions(getActivity(), CalendarActivity.CalendarOptions.COPY_OTHER_WORKOUT));
    }

    private void moveCurrentWorkout() {
        if (new TrainingLogDao(getActivity()).hasLogsOnDate(App.getCurrentDate())) {
            launchAndDismiss(IntentFactory.createCalendarIntentWithOptions(getActivity(), CalendarActivity.CalendarOptions.MOVE_CURRENT_WORKOUT));
        } else {
            Toast.makeText(getActivity(), R.string.dialog_something_to_move, Toast.LENGTH_SHORT).show();
        }
    }

    public static WorkoutActionFragment newInstance() {
        return new WorkoutActionFragment();
    }

    /**
     * Shared by the three actions, so every launch is followed by dismiss().
     */
    private void launchAndDismiss(Intent intent) {
        startActivity(intent);
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog() can return null, so the title is set only when it doesn't.
        if (getDialog() != null) {
            getDialog().setTitle(R.string.navigation_drawer_workout_actions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container layout params are applied.
        View view = inflater.inflate(R.layout.dialog_workout_actions, null);

        // The three buttons map one to one onto the listener fields above, each of which calls one
        // action method.
        view.findViewById(R.id.copy_current_button).setOnClickListener(copyCurrentListener);
        view.findViewById(R.id.move_current_button).setOnClickListener(moveCurrentListener);
        view.findViewById(R.id.copy_other_button).setOnClickListener(copyOtherListener);

        return view;
    }
}
