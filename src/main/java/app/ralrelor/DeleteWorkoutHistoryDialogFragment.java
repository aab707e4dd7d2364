/*
 * Dialog for choosing which workout history to delete: all workouts or a date range, combined with
 * all exercises or a picked set of exercises. Every UI event writes into the shared SelectionState
 * and then calls refreshViews, which redraws the radios, date fields and exercise list from that
 * state. That state, not the widgets, is what is saved to and restored from the instance-state
 * bundle. Picked exercises arrive as ExerciseSelectedEvent on the event bus, which the fragment
 * listens to only between onResume and onPause. Pressing delete validates the state and shows a
 * confirmation with workout counts from TrainingLogDao; the logs are deleted through
 * deleteLogsInRange only after the user ticks a verify box.
 */
package app.ralrelor;

import com.squareup.otto.Subscribe;

import app.db.TrainingLogDao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.adapter.RecyclerBinder;
import app.fenvinia.ExerciseSelectionDialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.DeleteWorkoutHistoryResult;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateField;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.DialogBuilder;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeleteWorkoutHistoryDialogFragment extends DialogFragment {

    /**
     * Holds the user's current choices; each handler changes it and then calls refreshViews, and
     * onSaveInstanceState persists it.
     */
    private final SelectionState selection = new SelectionState();
    private RadioButton allWorkoutsRadio;
    private RadioButton specifiedWorkoutsRadio;
    private RadioButton allExercisesRadio;
    private RadioButton specifiedExercisesRadio;
    private View workoutWarningView;
    private View workoutDatesView;
    private View exerciseWarningView;
    private View exercisesView;
    private DateField startDateField;
    private DateField endDateField;
    private SelectedExercisesAdapter selectedExercisesAdapter;
    private View noExercisesView;

    /**
     * Date pickers report through these two listeners; each stores a new Calendar in the selection
     * and redraws, so the fields show selection.startDate and endDate.
     */
    private DateField.DateSetListener startDateListener = new DateField.DateSetListener() {
        @Override
        public void onDateSet(int year, int month, int day) {
            onStartDateSet(year, month, day);
        }
    };
    private DateField.DateSetListener endDateListener = new DateField.DateSetListener() {
        @Override
        public void onDateSet(int year, int month, int day) {
            onEndDateSet(year, month, day);
        }
    };
    private View.OnClickListener pickExercisesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showExercisePicker();
        }
    };
    /**
     * Called by the remove button on a row in the selected-exercises list.
     */
    private ExerciseSelectListener removeExerciseListener = new ExerciseSelectListener() {
        @Override
        public void onExerciseSelected(Exercise exercise) {
            removeExercise(exercise);
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCancelClick();
        }
    };
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDeleteClick();
        }
    };

    /**
     * Takes no arguments; every choice starts out empty in SelectionState.
     */
    public static DeleteWorkoutHistoryDialogFragment newInstance() {
        return new DeleteWorkoutHistoryDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Title and sizing need the Dialog; when the fragment is embedded rather than shown as a
        // dialog, getDialog() is null and both steps are skipped.
        if (dialog != null) {
            dialog.setTitle(R.string.delete_workouts_title);
            DialogSizer.forDialog(dialog).useMinWidth().applySize();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds each widget and wires its listener; refreshViews uses every field assigned here,
        // so it can run only after this method, which is why its first call is in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_delete_workouts, container, false);

        allWorkoutsRadio = view.findViewById(R.id.allWorkoutsRadio);
        // Each radio gets its own listener, which carries the selection type the radio stands for.
        allWorkoutsRadio.setOnClickListener(workoutSelectionListener(WorkoutSelectionType.ALL_WORKOUTS));
        specifiedWorkoutsRadio = view.findViewById(R.id.specifiedWorkoutsRadio);
        specifiedWorkoutsRadio.setOnClickListener(workoutSelectionListener(WorkoutSelectionType.SPECIFIED_WORKOUTS));
        allExercisesRadio = view.findViewById(R.id.allExercisesRadio);
        allExercisesRadio.setOnClickListener(exerciseSelectionListener(ExerciseSelectionType.ALL_EXERCISES));
        specifiedExercisesRadio = view.findViewById(R.id.selectedExercisesRadio);
        specifiedExercisesRadio.setOnClickListener(exerciseSelectionListener(ExerciseSelectionType.SPECIFIED_EXERCISES));
        workoutWarningView = view.findViewById(R.id.workout_warning_container);
        workoutDatesView = view.findViewById(R.id.workout_dates_container);
        exerciseWarningView = view.findViewById(R.id.exercise_warning_container);
        exercisesView = view.findViewById(R.id.exercises_container);
        startDateField = DateField.create((EditText) view.findViewById(R.id.start_date_field));
        startDateField.setOnDateSetListener(startDateListener);
        endDateField = DateField.create((EditText) view.findViewById(R.id.end_date_field));
        endDateField.setOnDateSetListener(endDateListener);
        view.findViewById(R.id.pickExercisesButton)
                .setOnClickListener(pickExercisesListener);
        ViewGroup exercisesContainer = view.findViewById(R.id.selectedExercisesContainer);
        // The adapter inflates the rows for picked exercises into exercisesContainer; a row's
        // remove button calls removeExerciseListener.
        selectedExercisesAdapter = new SelectedExercisesAdapter(getContext(), exercisesContainer, removeExerciseListener);
        noExercisesView = view.findViewById(R.id.no_exercises);
        view.findViewById(R.id.deleteCancelButton)
                .setOnClickListener(cancelListener);
        view.findViewById(R.id.deleteButton)
                .setOnClickListener(deleteListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered for bus events only while resumed; onPause unregisters it, so
        // each register is paired with an unregister.
        InstanceHolder.getInstance()
                .register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        InstanceHolder.getInstance()
                .unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the selection rather than the widget state.
        SelectionStateBundle.writeState(selection, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the initial state (nothing chosen, empty exercise list) as soon as the views
        // exist.
        refreshViews(selection);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so a restored selection replaces the defaults that were just
        // drawn; on a fresh start the bundle is null and nothing changes.
        if (savedInstanceState != null) {
            SelectionStateBundle.readState(selection, savedInstanceState);
            refreshViews(selection);
        }
    }

    @Subscribe
    public void onExerciseSelectedEvent(ExerciseSelectedEvent event) {
        final Exercise exercise = event.getExercise();
        // Adds the picked exercise only if no listed exercise has the same id; picking the same
        // exercise twice leaves one entry and skips the redraw.
        if (!CollectionUtils.hasMatch(selection.exercises, new CollectionUtils.Matcher<Exercise>() {
            @Override
            public boolean matches(Exercise existing) {
                return existing.getId() == exercise.getId();
            }
        })) {
            selection.exercises.add(exercise);
            refreshViews(selection);
        }
    }

    private void onCancelClick() {
        dismiss();
    }

    /**
     * Checks the workouts, then the dates, then the exercises. The first failure animates the
     * section at fault, shows a toast and stops, so each press reports only one problem.
     */
    private void onDeleteClick() {
        if (selection.workoutSelection == WorkoutSelectionType.NONE) {
            ViewUtils.startViewAnimation(workoutWarningView);
            ToastUtils.showToast(getContext(), R.string.delete_workouts_no_workouts_selected_toast);
            return;
        }
        // Null dates mean the range is unlimited; they stay null for ALL_WORKOUTS.
        Calendar startDate = null, endDate = null;
        if (selection.workoutSelection == WorkoutSelectionType.SPECIFIED_WORKOUTS) {
            // A range is rejected when either end is missing or when both ends fall on the same
            // calendar day.
            if (selection.startDate == null || selection.endDate == null) {
                ViewUtils.startViewAnimation(workoutDatesView);
                ToastUtils.showToast(getContext(), R.string.delete_workouts_dates_invalid_toast);
                return;
            } else if (DateUtils.isSameDate(selection.endDate, selection.startDate)) {
                ViewUtils.startViewAnimation(workoutDatesView);
                ToastUtils.showToast(getContext(), R.string.delete_workouts_same_dates_toast);
                return;
            } else {
                startDate = selection.startDate;
                endDate = selection.endDate;
            }
        }
        // Null means every exercise; it stays null for ALL_EXERCISES.
        List<Exercise> exerciseList = null;
        if (selection.exerciseSelection == ExerciseSelectionType.NONE) {
            ViewUtils.startViewAnimation(exerciseWarningView);
            ToastUtils.showToast(getContext(), R.string.delete_workouts_no_exercise_selection_toast);
            return;
        } else if (selection.exerciseSelection == ExerciseSelectionType.SPECIFIED_EXERCISES) {
            if (selection.exercises.isEmpty()) {
                ViewUtils.startViewAnimation(exercisesView);
                ToastUtils.showToast(getContext(), R.string.delete_workouts_no_selected_exercises_toast);
                return;
            } else {
                exerciseList = selection.exercises;
            }
        }
        showConfirmation(startDate, endDate, exerciseList);
    }

    /**
     * Builds an HTML message describing what will be deleted. One of four strings is chosen,
     * depending on whether exercises and dates are set. The message is shown with a verify
     * checkbox that must be ticked before the deletion runs.
     */
    private void showConfirmation(final Calendar startDate, final Calendar endDate, final List<Exercise> exercises) {
        TrainingLogDao logDao = new TrainingLogDao(getContext());
        boolean exercisesDefined = !CollectionUtils.isNullOrEmpty(exercises);
        boolean datesDefined = startDate != null && endDate != null;

        String exerciseListString = null;
        if (exercisesDefined) {
            StringBuilder workoutsListString = new StringBuilder();
            for (Exercise exercise : exercises) {
                // Counts this exercise's workouts in the range; startDate and endDate are passed
                // as null when no range was chosen.
                int plannedWorkouts = logDao.totalWorkoutsForCategory(exercise.getId(), startDate, endDate).getTotalWorkouts();
                String countString = getResources().getQuantityString(R.plurals.x_workouts, plannedWorkouts, plannedWorkouts);
                // Names are HTML-escaped because Html.fromHtml parses the text later; without
                // escaping, a name containing & or < would be read as markup. Entries are joined
                // by a blank line, so two exercises give entry1<br><br>entry2.
                String exerciseString = "<b>" + TextUtils.htmlEncode(exercise.getName()) + "</b><br><small>(" + countString + ")</small>";
                if (workoutsListString.length() > 0) {
                    workoutsListString.append("<br><br>");
                }
                workoutsListString.append(exerciseString);
            }
            exerciseListString = workoutsListString.toString();
        }
        String dateListString = null;
        if (datesDefined) {
            // Both ends are formatted as day, full month name and year, and joined with a literal
            // English "and" for the message placeholder.
            dateListString = DateUtils.formatCalendar(startDate, "d MMMM yyyy") + " and " + DateUtils.formatCalendar(endDate, "d MMMM yyyy");
        }
        String message;
        if (exercisesDefined) {
            if (datesDefined) {
                message = getString(R.string.delete_workouts_confirm_dialog_message_specified_exercises_specified_dates, dateListString, exerciseListString);
            } else {
                message = getString(R.string.delete_workouts_confirm_dialog_message_specified_exercises, exerciseListString);
            }
        } else {
            // With all exercises, one total for the optional range is shown instead of a
            // per-exercise list.
            int totalWorkouts = logDao.totalWorkouts(0L, 0L, startDate, endDate).getTotalWorkouts();
            String workoutString = "<b>" + getResources().getQuantityString(R.plurals.x_workouts, totalWorkouts, totalWorkouts) + "</b>";
            if (datesDefined) {
                message = getString(R.string.delete_workouts_confirm_dialog_message_all_exercises_specified_dates, workoutString, dateListString);
            } else {
                message = getString(R.string.delete_workouts_confirm_dialog_message_all_exercises, workoutString);
            }
        }

        // Turns the <b>, <small> and <br> tags built above into styled text for the message view.
        Spanned spannedMsg = Html.fromHtml(message);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because the layout becomes the dialog's custom view.
        View messageLayout = inflater.inflate(R.layout.fragment_delete_confirmation, null);
        TextView message1View = messageLayout.findViewById(R.id.message_1);
        message1View.setText(spannedMsg);
        final CheckBox verifyCheckbox = messageLayout.findViewById(R.id.verify_checkbox);
        DialogBuilder dialogBuilder = new DialogBuilder(getContext());
        dialogBuilder.setTitle(R.string.delete_workouts_confirm_dialog_title);
        dialogBuilder.setView(messageLayout);
        // The dialog is only dismissed once the verification box has been checked
        dialogBuilder.setConfirmButton(R.string.perform_delete_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without the tick nothing is deleted; the user is shown a toast and the checkbox
                // is animated.
                if (!verifyCheckbox.isChecked()) {
                    ToastUtils.showToast(getContext(), R.string.delete_workouts_must_check_toast);
                    ViewUtils.startViewAnimation(verifyCheckbox);
                } else {
                    deleteWorkoutHistory(startDate, endDate, exercises);
                    dialog.dismiss();
                }
            }
        });
        // Cancel closes only the confirmation; the selection dialog and its state remain.
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.create()
                .show();
    }

    /**
     * Converts the exercises to ids, where null means every exercise. It then deletes the logs
     * that match those ids and the optional range, and reports one of four outcomes.
     */
    private void deleteWorkoutHistory(Calendar startDate, Calendar endDate, List<Exercise> exercises) {
        List<Long> exerciseIds = null;
        if (!CollectionUtils.isNullOrEmpty(exercises)) {
            exerciseIds = CollectionUtils.mapToList(exercises, new Mapper<Exercise, Long>() {
                @Override
                public Long map(Exercise input) {
                    return input.getId();
                }
            });
        }
        DeleteWorkoutHistoryResult deleteWorkoutHistoryResult = new TrainingLogDao(getContext()).deleteLogsInRange(exerciseIds, startDate, endDate);
        // On failure, or when no logs matched, the dialog stays open so the user can change the
        // selection.
        if (!deleteWorkoutHistoryResult.isSuccess()) {
            ToastUtils.showToast(getContext(), R.string.delete_workouts_error_toast);
        } else if (deleteWorkoutHistoryResult.getTrainingLogsDeletedCount() == 0) {
            // Warn user that no logs were deleted
            ToastUtils.showToast(getContext(), R.string.delete_workouts_no_logs_matched_toast);
        } else if (startDate == null && endDate == null) {
            // With no range set, this path shows a toast and closes without offering to
            // recalculate records.
            ToastUtils.showToast(getContext(), R.string.delete_workouts_all_workouts_deleted_toast);
            dismiss();
        } else {
            // A ranged deletion shows the completion dialog; getContext() is evaluated before
            // dismiss() runs on the next line.
            showDeletedMessage(getContext());
            dismiss();
        }
    }

    private void onEndDateSet(int year, int month, int day) {
        selection.endDate = DateUtils.createCalendar(year, month, day);
        refreshViews(selection);
    }

    private void onExerciseSelectionChanged(ExerciseSelectionType type) {
        selection.exerciseSelection = type;
        refreshViews(selection);
    }

    private void onStartDateSet(int year, int month, int day) {
        selection.startDate = DateUtils.createCalendar(year, month, day);
        refreshViews(selection);
    }

    /**
     * Choosing a date range fills in any missing end. The start comes from defaultEndDate(), which
     * looks up the first logged date, and the end comes from defaultStartDate(), which looks up
     * the last. Dates already chosen are kept when the user switches between options.
     */
    private void onWorkoutSelectionChanged(WorkoutSelectionType type) {
        if (type == WorkoutSelectionType.SPECIFIED_WORKOUTS) {
            if (selection.startDate == null) {
                selection.startDate = defaultEndDate();
            }
            if (selection.endDate == null) {
                selection.endDate = defaultStartDate();
            }
        }
        selection.workoutSelection = type;
        refreshViews(selection);
    }

    private View.OnClickListener workoutSelectionListener(final WorkoutSelectionType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWorkoutSelectionChanged(type);
            }
        };
    }

    /**
     * Returns the last logged date, or the current moment when the log is empty; used to fill
     * selection.endDate.
     */
    private Calendar defaultStartDate() {
        return new TrainingLogDao(requireContext())
                .findLastDate()
                .orElse(Calendar.getInstance());
    }

    /**
     * Returns the first logged date, or the current moment when the log is empty; used to fill
     * selection.startDate.
     */
    private Calendar defaultEndDate() {
        return new TrainingLogDao(requireContext())
                .findFirstDate()
                .orElse(Calendar.getInstance());
    }

    private View.OnClickListener exerciseSelectionListener(final ExerciseSelectionType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExerciseSelectionChanged(type);
            }
        };
    }

    /**
     * Redraws everything from the given state and can be called after any change. NONE clears both
     * radios in a group, which is how the initial unselected state is shown. The other values
     * check one radio and show or hide the matching detail section.
     */
    private void refreshViews(SelectionState selection) {
        switch (selection.workoutSelection) {
            case NONE:
                allWorkoutsRadio.setChecked(false);
                specifiedWorkoutsRadio.setChecked(false);
                workoutDatesView.setVisibility(View.GONE);
                break;
            case ALL_WORKOUTS:
                allWorkoutsRadio.setChecked(true);
                workoutDatesView.setVisibility(View.GONE);
                break;
            case SPECIFIED_WORKOUTS:
                specifiedWorkoutsRadio.setChecked(true);
                workoutDatesView.setVisibility(View.VISIBLE);
                break;
        }
        switch (selection.exerciseSelection) {
            case NONE:
                allExercisesRadio.setChecked(false);
                specifiedExercisesRadio.setChecked(false);
                exercisesView.setVisibility(View.GONE);
                break;
            case ALL_EXERCISES:
                allExercisesRadio.setChecked(true);
                exercisesView.setVisibility(View.GONE);
                break;
            case SPECIFIED_EXERCISES:
                specifiedExercisesRadio.setChecked(true);
                exercisesView.setVisibility(View.VISIBLE);
                break;
        }

        // The date fields are updated even while hidden, so they show the kept dates when the
        // range option is chosen again.
        startDateField.setDate(selection.startDate);
        endDateField.setDate(selection.endDate);

        // Rebinds the whole list each time; the placeholder is shown only when the list is empty.
        selectedExercisesAdapter.bindAll(selection.exercises);
        noExercisesView.setVisibility(selection.exercises.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showExercisePicker() {
        // The picker reports its choice as an ExerciseSelectedEvent on the bus, and
        // onExerciseSelectedEvent handles it.
        ExerciseSelectionDialogFragment fragment = ExerciseSelectionDialogFragment.newInstance(true);
        FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "select_exercise_dialog_fragment");
    }

    private void removeExercise(final Exercise exercise) {
        // Removes every entry with the same id as the given exercise.
        CollectionUtils.removeMatches(selection.exercises, new CollectionUtils.Matcher<Exercise>() {
            @Override
            public boolean matches(Exercise data) {
                return data.getId() == exercise.getId();
            }
        });
        refreshViews(selection);
    }

    /**
     * Uses only the passed context, so it can be shown while the fragment is being dismissed. The
     * dialog cannot be cancelled, and its OK button starts the records-calculation activity.
     */
    private static void showDeletedMessage(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.delete_workouts_completed_dialog_title)
                .setMessage(R.string.delete_workouts_completed_dialog_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = IntentFactory.createCalculateRecordsIntent(context, false);
                        context.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * NONE is the starting value until the user picks a radio, and onDeleteClick rejects it.
     */
    private enum ExerciseSelectionType {
        NONE, ALL_EXERCISES, SPECIFIED_EXERCISES
    }

    private enum WorkoutSelectionType {
        NONE, ALL_WORKOUTS, SPECIFIED_WORKOUTS
    }

    /**
     * Row for one picked exercise; its remove button passes the bound exercise to the listener.
     */
    private static class ExerciseViewHolder extends RecyclerBinder.RecyclerViewHolder {

        private final ExerciseSelectListener listener;
        private final TextView nameView;
        private final View removeButton;
        private Exercise exercise;

        private ExerciseViewHolder(View view, ExerciseSelectListener listener) {
            super(view);
            this.listener = listener;
            nameView = (TextView) view.findViewById(R.id.exercise_name);
            removeButton = view.findViewById(R.id.exercise_remove);
            removeButton.setOnClickListener(clickListener);
        }

        /**
         * Field initialisers run after super() and before the rest of the constructor body, so
         * this listener is already set when the constructor attaches it.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores clicks that arrive before bind() has set an exercise.
                if (exercise != null) {
                    listener.onExerciseSelected(exercise);
                }
            }
        };

        private void bind(Exercise exercise) {
            this.exercise = exercise;
            nameView.setText(exercise.getName());
        }
    }

    private interface ExerciseSelectListener {
        void onExerciseSelected(Exercise exercise);
    }

    /**
     * Binds the picked exercises into rows inside the container given at construction; every row
     * shares the one remove listener.
     */
    private static class SelectedExercisesAdapter extends RecyclerBinder<Exercise, ExerciseViewHolder> {

        private final ExerciseSelectListener listener;

        private SelectedExercisesAdapter(Context context, ViewGroup contentContainer, ExerciseSelectListener listener) {
            super(context, contentContainer);
            this.listener = listener;
        }

        @Override
        protected ExerciseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.listitem_selected_delete_exercise, parent, false);
            return new ExerciseViewHolder(view, listener);
        }

        @Override
        protected void bindViewHolder(ExerciseViewHolder viewHolder, Exercise data) {
            viewHolder.bind(data);
        }
    }

    /**
     * Mutable selection shared by all handlers; the defaults mean nothing is chosen and no dates
     * are set.
     */
    private static class SelectionState {
        private WorkoutSelectionType workoutSelection = WorkoutSelectionType.NONE;
        private ExerciseSelectionType exerciseSelection = ExerciseSelectionType.NONE;
        private Calendar startDate = null;
        private Calendar endDate = null;
        private ArrayList<Exercise> exercises = new ArrayList<>();
    }

    private static class SelectionStateBundle {

        /**
         * Missing keys fall back to NONE and to null dates, which matches writeState leaving out
         * unset dates.
         */
        private static void readState(SelectionState selection, Bundle bundle) {
            selection.workoutSelection = BundleUtils.getSerializableOrDefault(bundle, "workout_selection_type", WorkoutSelectionType.NONE);
            selection.exerciseSelection = BundleUtils.getSerializableOrDefault(bundle, "exercise_selection_type", ExerciseSelectionType.NONE);
            selection.startDate = BundleUtils.getSerializableOrNull(bundle, "start_date");
            selection.endDate = BundleUtils.getSerializableOrNull(bundle, "end_date");
            selection.exercises = BundleUtils.getParcelableArrayListExtra(bundle, "exercises");
        }

        /**
         * Keys must match those read in readState; the enums and Calendars are stored as
         * Serializable and the exercises as a Parcelable list.
         */
        private static void writeState(SelectionState selection, Bundle bundle) {
            bundle.putSerializable("workout_selection_type", selection.workoutSelection);
            bundle.putSerializable("exercise_selection_type", selection.exerciseSelection);
            bundle.putParcelableArrayList("exercises", selection.exercises);
            if (selection.startDate != null) {
                bundle.putSerializable("start_date", selection.startDate);
            }
            if (selection.endDate != null) {
                bundle.putSerializable("end_date", selection.endDate);
            }
        }
    }
}
