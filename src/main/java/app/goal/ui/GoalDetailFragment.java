/*
 * Dialog that shows one goal's progress. onCreate reads the goal synchronously by the "goal_id"
 * argument. Once the activity is created, the title is set from the goal type and a
 * GoalCardView.ProgressLoader is started. Until its result arrives, the views are bound to an
 * empty GoalDetailViewData, which hides every optional row. The result is turned into texts, a
 * last-workout summary and a date. Edit hands over to GoalEditFragment and dismisses. Delete asks
 * for confirmation, deletes through GoalDao and posts a GoalDeletedEvent, which
 * ExerciseGoalsFragment uses to remove the card.
 */
package app.goal.ui;

import app.db.GoalDao;
import app.exercise.ExerciseDayDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.BaseWorkoutTotal;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.event.GoalDeletedEvent;
import app.task.ResultCallback;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Calendar;

public class GoalDetailFragment extends DialogFragment {

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editGoal();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDelete();
        }
    };

    /**
     * Captures the workout's raw date string so the click opens the day dialog for exactly that
     * day.
     */
    private View.OnClickListener createWorkoutClickListener(final String date) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkoutDetail(date);
            }
        };
    }

    /**
     * Kept so a running load can be cancelled before a new one starts and in onDestroy.
     */
    private GoalCardView.ProgressLoader goalLoader;
    private GoalCardView.GoalValueFormatter formatter;
    
    /**
     * Starts as an empty Goal, so without arguments the later calls read an empty Goal instead of
     * a null field.
     */
    private Goal goal = new Goal();
    private TextView nameView;
    private TextView typeView;
    private TextView lastWorkoutView;
    private TextView dateView;
    private View lastWorkoutRow;
    private View dateRow;
    private View workoutRow;

    public static GoalDetailFragment newInstance(long goalId) {
        GoalDetailFragment fragment = new GoalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("goal_id", goalId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lookup goal data
        Bundle args = getArguments();
        if (args != null) {
            GoalDao goalDao = new GoalDao(getActivity());
            goal = goalDao.findById(args.getLong("goal_id"));
        }

        // Setup formatter
        formatter = new GoalCardView.GoalValueFormatter(getActivity());
        formatter.setScale(0.9f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_detail, container, false);

        ViewUtils.findView(view, R.id.edit).setOnClickListener(editClickListener);
        ViewUtils.findView(view, R.id.delete).setOnClickListener(deleteClickListener);

        nameView = ViewUtils.findView(view, R.id.name);
        typeView = ViewUtils.findView(view, R.id.type);
        lastWorkoutView = ViewUtils.findView(view, R.id.last_workout);
        dateView = ViewUtils.findView(view, R.id.date);
        lastWorkoutRow = ViewUtils.findView(view, R.id.last_workout_row);
        dateRow = ViewUtils.findView(view, R.id.date_row);
        workoutRow = ViewUtils.findView(view, R.id.workout_row);
        // Hidden until a workout date is known. bindDetails shows it again.
        workoutRow.setVisibility(View.GONE);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the view fields that bindDetails writes are already set.
        updateTitle();
        loadGoalDetails();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(goalLoader);
    }
    
    private void updateTitle() {
        Dialog dialog = getDialog();
        // The title is only set when both a dialog exists and the goal's type id resolves to a
        // GoalTypeOption.
        GoalTypeOption type = GoalTypeOption.getForId(getActivity(), goal.getTypeId());
        
        if (dialog != null && type != null) {
            dialog.setTitle(type.getGoalTypeName());
        }
    }

    private void loadGoalDetails() {
        // Binding empty data first clears the texts and hides the optional rows while the load
        // runs.
        bindDetails(new GoalDetailViewData());
        
        TaskUtils.cancelTask(goalLoader);
        goalLoader = new GoalCardView.ProgressLoader(getActivity(), goal, formatter, loadCallback);
        goalLoader.execute();
    }

    private void confirmDelete() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.goal_delete)
                .setMessage(R.string.goal_confirm_delete)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGoal();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void deleteGoal() {
        GoalDao goalDao = new GoalDao(getActivity());
        // The event, toast and dismissal happen only when the delete succeeds. On failure the
        // dialog stays open.
        if (goalDao.deleteById(goal.getId())) {
            InstanceHolder.getInstance().post(new GoalDeletedEvent(goal));
            ToastUtils.showToast(getActivity(), R.string.goal_deleted);
            dismiss();
        }
    }

    private void editGoal() {
        GoalEditFragment dialog = GoalEditFragment.newInstanceForGoal(goal.getId());
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog, "goal_dialog_fragment");
        // Dismissed after the edit dialog is shown, so the edit dialog replaces this one.
        dismiss();
    }

    private ResultCallback<GoalCardView.GoalProgress> loadCallback = new ResultCallback<GoalCardView.GoalProgress>() {
        @Override
        public void onResult(GoalCardView.GoalProgress result) {
            onGoalDetailsLoaded(result);
        }
    };
    
    /**
     * The name row shows the target text and the type row shows the current value. A TrainingLog
     * source supplies the workout summary and date only when its id is above 0. A BaseWorkoutTotal
     * source supplies only the date.
     */
    private void onGoalDetailsLoaded(GoalCardView.GoalProgress progress) {
        GoalDetailViewData viewData = new GoalDetailViewData();
        viewData.name = progress.getTargetText();
        viewData.type = progress.getCurrentText();

        if (progress.getSource() instanceof TrainingLog) {
            TrainingLog log = (TrainingLog) progress.getSource();
            if (log.getId() > 0) {
                viewData.lastWorkout = formatter.formatTrainingLog(log);
                viewData.rawDate = log.getDate();
            }
        }
        
        if (progress.getSource() instanceof BaseWorkoutTotal) {
            BaseWorkoutTotal total = (BaseWorkoutTotal) progress.getSource();
            viewData.rawDate = total.getWorkoutDate();
        }

        // The stored ISO date is parsed and reformatted with the pattern "EEEE, MMM d yyyy": full
        // weekday name, short month name, day and year.
        if (viewData.rawDate != null) {
            Calendar date = DateUtils.parseIsoDate(viewData.rawDate);
            viewData.formattedDate = DateUtils.formatCalendar(date, "EEEE, MMM d yyyy");
        }

        bindDetails(viewData);
    }
    
    /**
     * Each optional row is visible only when its value is non-null. The workout row's click target
     * is replaced on every bind, so it always opens the latest date.
     */
    private void bindDetails(GoalDetailViewData viewData) {
        nameView.setText(viewData.name);
        typeView.setText(viewData.type);

        if (viewData.lastWorkout != null) {
            lastWorkoutView.setText(viewData.lastWorkout);
            lastWorkoutRow.setVisibility(View.VISIBLE);
        } else {
            lastWorkoutRow.setVisibility(View.GONE);
        }

        if (viewData.formattedDate != null) {
            dateView.setText(viewData.formattedDate);
            dateRow.setVisibility(View.VISIBLE);
        } else {
            dateRow.setVisibility(View.GONE);
        }

        if (viewData.rawDate != null) {
            workoutRow.setOnClickListener(createWorkoutClickListener(viewData.rawDate));
            workoutRow.setVisibility(View.VISIBLE);
        } else {
            workoutRow.setVisibility(View.GONE);
        }
    }

    private void showWorkoutDetail(String date) {
        // Opens the day view for this date, limited to the goal's exercise.
        ExerciseDayDialog dayDialog = ExerciseDayDialog.newInstance(date, goal.getExerciseId());
        FragmentUtils.showDialogFragment(getFragmentManager(), dayDialog, "workout_detail_dialog_fragment");
    }
    
    /**
     * Holds the values for one bind. A null field hides its row.
     */
    private static class GoalDetailViewData {
        
        private CharSequence name;
        private CharSequence type;
        private CharSequence lastWorkout;
        private String rawDate;
        private CharSequence formattedDate;
    }
}
