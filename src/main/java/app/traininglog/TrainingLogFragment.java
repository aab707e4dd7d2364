/*
 * Shows and edits the training log entries stored for one exercise on the current date. Entries
 * are loaded through TrainingLogLoader into a draggable single-choice list, and weight, reps,
 * distance and time inputs are bound, each shown only when the exercise type has that field.
 * Adding, updating, reordering and deleting go through TrainingLogDao, and afterwards the shared
 * state (logs, selectedLog and the add/edit panel visibility) is brought back in line. After a
 * save, or when a set is checked complete, the hosting TrainingLogActivity is asked for the next
 * exercise in the group; the fragment then navigates there or offers a chooser dialog, and may
 * restart the rest timer service. Event-bus and data-change listeners are registered only between
 * onResume and onPause, and every reload cancels the loader already running.
 */
package app.traininglog;

import com.squareup.otto.Subscribe;

import workout.timer.TimerSyncHelper;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.store.ChangeListener;
import app.store.ListenerHub;
import app.task.BackgroundListTask;
import app.task.ResultCallback;
import app.ui.adapter.TextSpinnerAdapter;
import app.widget.NumberStepper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TimeInputView;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.resttimer.RestTimerService;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogDrawerItem;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.model.event.CommentEvent;
import com.github.talderia.galtavo.model.event.ExerciseInfoUpdatedEvent;
import com.github.talderia.galtavo.model.event.TimerCancelledEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.ConfirmationDialog;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.KeyboardUtils;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.ServiceHelper;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements the field-values view so that TrainingLogFieldValues can read the raw inputs through
 * the get...FieldValue methods. The bind methods read exercise and exerciseType, so onCreate must
 * have loaded them before onCreateView runs.
 */
public class TrainingLogFragment extends Fragment implements TrainingLogFieldValues.TrainingLogFieldValuesView {

    private static final String ARG_EXERCISE_ID = "exercise_id";

    /**
     * The loader currently in flight, if any. reloadLogs cancels it before replacing it, and
     * onDestroy cancels it at the end.
     */
    private TrainingLogLoader logLoader;
    private DragSortListView logList;
    private View addPanel;
    private View editPanel;
    private View weightContainer;
    private EditText weightInput;
    private ImageButton weightUpButton;
    private ImageButton weightDownButton;
    private View repsContainer;
    private EditText repsInput;
    private View distanceContainer;
    private EditText distanceInput;
    private Spinner distanceUnitSpinner;
    private View timeContainer;
    private TimeInputView timeInput;

    /**
     * Takes focus in focusInput, which moves focus off the inputs after an update.
     */
    private View focusView;

    private Exercise exercise;
    private ExerciseType exerciseType;
    private long exerciseId;
    /**
     * The list last handed to updateLogs or built by moveLog. It is null until the first load
     * arrives, and updateLogs uses that to tell the first load apart from later ones.
     */
    private List<TrainingLog> logs;
    /**
     * Read once in onCreate from the mark-sets-complete and auto-select-next-set settings, so a
     * change to either setting applies only when the fragment is created again.
     */
    private boolean isWorkoutMode;
    private boolean isPendingMode;
    /**
     * The row being edited. selectLog sets it and shows the edit panel; clearSelection resets it
     * to null and shows the add panel again.
     */
    private TrainingLog selectedLog;

    /**
     * This listener and the item click listener are built with a reference to this fragment and
     * live as long as it does.
     */
    private final DragSortListView.DropListener dropListener = new RowDropListener(this);

    private final ResultCallback<List<TrainingLog>> loaderCallback = new LogsLoadedCallback(this);

    private final TrainingLogSelectListener logSelectListener = new TrainingLogSelectListener() {
        // Unchecking a set does nothing. Checking one may save pending edits, move on within the
        // group or offer the chooser, and then may start the rest timer.
        @Override
        public void onCompleteToggled(TrainingLog sender, boolean isChecked) {
            if (!isChecked) {
                return;
            }
            // If the checked row is the one open in the edit panel, the current field values are
            // written into it and saved before any navigation.
            if (selectedLog != null && selectedLog.getId() == sender.getId()) {
                updateSelectedLog();
            }
            TrainingLogDrawerItem.NextInGroup nextInGroup = getNextInGroup();
            // The group counts as finished when there is no next item, or when the next item has a
            // non-zero set count that its completed count has reached. For example, next with
            // setCount 3 and 3 completed counts as the end, while setCount 0 always navigates.
            if (nextInGroup.next == null
                    || (nextInGroup.next.getSetCount() != 0
                    && nextInGroup.next.getSetsCompletedCount() >= nextInGroup.next.getSetCount())) {
                // Reached end of exercise group. Check if there are any other exercises to be completed
                if (allLogsComplete()) {
                    // The chooser opens only when every row in this list is complete;
                    // allLogsComplete returns false for an empty list.
                    showChooserDialog();
                }
            } else {
                navigateNext(nextInGroup);
            }

            // The rest timer is considered only when the workout timer was not stopped by this set.
            if (!TimerSyncHelper.toggleTimerForLog(requireContext(), sender).getWorkoutTimerStopped()) {
                maybeStartRestTimer(nextInGroup);
            }
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new ItemSelectListener(this);
    /**
     * Reloads the list whenever the store reports a change tagged "training_log". It is added in
     * onResume and removed in onPause.
     */
    private final ChangeListener dataChangeListener = new ChangeListener() {
        @Override
        public void onChanged() {
            reloadLogs();
        }

        @Override
        public Set<String> getTags() {
            return SetUtils.toSet(new String[]{"training_log"});
        }
    };

    /**
     * Puts the exercise id into the fragment arguments, which the framework restores with the
     * fragment; onCreate reads it back from there.
     */
    public static TrainingLogFragment newInstance(long exerciseId) {
        TrainingLogFragment fragment = new TrainingLogFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(ARG_EXERCISE_ID, exerciseId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView, because the loader callback fills logList
        // and the input fields.
        reloadLogs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWorkoutMode = AppSettings.isMarkSetsComplete();
        isPendingMode = AppSettings.isAutoSelectNextSet();
        Bundle args = getArguments();
        if (args != null) {
            exerciseId = args.getLong(ARG_EXERCISE_ID);
            exercise = new ExerciseDao(getActivity()).getById(exerciseId);
            exerciseType = exercise.getExerciseType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The bind calls only look up views and attach listeners, so their order does not matter.
        // All of them need the exercise data loaded in onCreate.
        View root = inflater.inflate(R.layout.fragment_training_log, container, false);

        bindList(root);
        bindButtons(root);
        bindWeight(root);
        bindReps(root);
        bindDistance(root);
        bindTime(root);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending load once the fragment is destroyed.
        TaskUtils.cancel(logLoader);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror onResume. While paused, neither bus events nor store changes trigger a
        // reload.
        InstanceHolder.getInstance().unregister(this);
        ListenerHub.getInstance().removeListener(dataChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
        ListenerHub.getInstance().addListener(dataChangeListener);
    }

    private void bindButtons(View root) {
        addPanel = ViewUtils.findView(root, R.id.add_panel);
        editPanel = ViewUtils.findView(root, R.id.edit_panel);

        ViewUtils.findView(root, R.id.add_button).setOnClickListener(this::onAddClick);
        ViewUtils.findView(root, R.id.update_button).setOnClickListener(this::onUpdateClick);
        ViewUtils.findView(root, R.id.clear_button).setOnClickListener(this::onClearClick);

        View deleteButton = ViewUtils.findView(root, R.id.delete_button);
        // The delete button opens a confirmation dialog first; the log is deleted only from its
        // confirm path.
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    private void bindList(View root) {
        focusView = root.findViewById(R.id.dummy_focus_view);

        logList = ViewUtils.findView(root, R.id.log_list);
        // Single choice lets selectPendingLog highlight one row with setItemChecked, and lets
        // clearSelection drop it again.
        logList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        logList.setOnItemClickListener(itemClickListener);
        logList.setDropListener(dropListener);
    }

    private void bindWeight(View root) {
        weightContainer = ViewUtils.findView(root, R.id.weight);
        // The container is hidden for types without WEIGHT, but the input is still bound, so
        // getWeightFieldValue can always read it.
        weightContainer.setVisibility(exerciseType.has(ExerciseField.WEIGHT) ? View.VISIBLE : View.GONE);

        weightInput = ViewUtils.findView(root, R.id.weight_input);
        weightUpButton = ViewUtils.findView(root, R.id.weight_increase_button);
        weightDownButton = ViewUtils.findView(root, R.id.weight_decrease_button);

        TextView unitText = ViewUtils.findView(root, R.id.weight_unit);
        unitText.setText(getString(R.string.unit_weight_bracket, exercise.getWeightUnit().shortString(requireContext())));

        // The step comes from the exercise's weight increment or its default.
        // onExerciseInfoUpdated rebuilds this stepper when the increment changes.
        NumberStepper.create(weightInput, weightUpButton, weightDownButton, exercise.getWeightIncrementOrDefault());
    }

    private void bindReps(View root) {
        repsContainer = ViewUtils.findView(root, R.id.reps);
        repsContainer.setVisibility(exerciseType.has(ExerciseField.REPS) ? View.VISIBLE : View.GONE);

        repsInput = ViewUtils.findView(root, R.id.reps_input);
        ImageButton repsUpButton = ViewUtils.findView(root, R.id.reps_increase_button);
        ImageButton repsDownButton = ViewUtils.findView(root, R.id.reps_decrease_button);

        // Reps step by 1 and are set to non-decimal.
        NumberStepper.create(repsInput, repsUpButton, repsDownButton, 1.0).setDecimal(false);
    }

    private void bindDistance(View root) {
        distanceContainer = ViewUtils.findView(root, R.id.distance);
        distanceContainer.setVisibility(exerciseType.has(ExerciseField.DISTANCE) ? View.VISIBLE : View.GONE);

        distanceInput = ViewUtils.findView(root, R.id.distance_input);
        distanceUnitSpinner = ViewUtils.findView(root, R.id.distance_unit_spinner);

        // selectDistanceUnit looks units up by id in this adapter's item list, so the spinner
        // positions follow the order of DistanceUnit.distanceUnits().
        TextSpinnerAdapter<DistanceUnit> spinnerAdapter =
                new TextSpinnerAdapter<>(getActivity(), DistanceUnit.distanceUnits());
        spinnerAdapter.setLabelProvider(new DistanceUnitFormatter());
        spinnerAdapter.setTextSize(24.0F);

        distanceUnitSpinner.setAdapter(spinnerAdapter);
    }

    private void bindTime(View root) {
        timeContainer = ViewUtils.findView(root, R.id.time);
        timeContainer.setVisibility(exerciseType.has(ExerciseField.TIME) ? View.VISIBLE : View.GONE);

        timeInput = ViewUtils.findView(root, R.id.time_input);
        timeInput.setTextSize(36);
    }


    @Override
    public double getWeightFieldValue() {
        // These getters are what TrainingLogFieldValues reads through the view interface.
        // populateFields also uses them to skip rewriting fields that already hold the log's
        // value.
        return IntParser.parseDouble(weightInput.getText().toString(), 0.0);
    }

    @Override
    public int getRepsFieldValue() {
        return IntParser.parseInt(repsInput.getText().toString(), 0);
    }

    @Override
    public double getDistanceFieldValue() {
        return IntParser.parseDouble(distanceInput.getText().toString(), 0.0);
    }

    @Override
    public DistanceUnit getDistanceFieldUnitValue() {
        // Cast from the spinner's selected item, which is one of the DistanceUnit values set in
        // bindDistance.
        return (DistanceUnit) distanceUnitSpinner.getSelectedItem();
    }

    @Override
    public int getTimeFieldDurationInSecondsValue() {
        return timeInput.getTimeInSeconds();
    }

    private void setWeightText(double weight) {
        // Weight is rounded to two decimals for display. Distance is rounded earlier, by the log's
        // getDistanceRounded, before it reaches setDistanceText.
        weightInput.setText(String.valueOf(MathUtils.roundToTwoDecimals(weight)));
    }

    private void setRepsText(int reps) {
        repsInput.setText(String.valueOf(reps));
    }

    private void setDistanceText(double distance) {
        distanceInput.setText(String.valueOf(distance));
    }

    /**
     * Linear search for the spinner position whose unit id matches. If no unit matches, the
     * current selection stays as it is.
     */
    private void selectDistanceUnit(long unitId) {
        List<DistanceUnit> items = ((TextSpinnerAdapter) distanceUnitSpinner.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (unitId == items.get(i).getId()) {
                distanceUnitSpinner.setSelection(i);
                break;
            }
        }
    }

    private void setTimeValue(int duration) {
        timeInput.setTime(duration);
    }

    private void onDeleteClick(View view) {
        showExerciseChooser();
    }

    private void onUpdateClick(View view) {
        updateSelectedLog();
    }

    private void onClearClick(View view) {
        clearFields();
    }

    private void onAddClick(View view) {
        addLog();
    }

    private void onDeleteConfirmed() {
        deleteSelectedLog();
    }

    /**
     * A drop onto the same row returns early, so no reorder is written to the database.
     */
    private void onRowMoved(int from, int to) {
        if (from == to) {
            return;
        }
        moveLog(from, to);
    }

    private void setLogs(List<TrainingLog> logs) {
        updateLogs(logs);
    }

    private void selectLastRow() {
        int count = logList.getCount();
        // Guards the empty list, where count - 1 would be -1.
        if (count > 0) {
            logList.setSelection(count - 1);
        }
    }

    /**
     * Clicking the selected row deselects it; clicking any other row selects it and fills the
     * inputs from it.
     */
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final TrainingLog item = (TrainingLog) adapterView.getItemAtPosition(position);
        if (isSelected(item)) {
            clearSelection();
        } else {
            selectLog(item);
        }
    }

    private void moveLog(int from, int to) {
        // The copy keeps the original order so that reorderLogs receives both the old and the new
        // list. Example: [A, B, C] moved from 0 to 2 becomes [B, C] after the remove and [B, C, A]
        // after the insert.
        List<TrainingLog> logs = this.logs;
        List<TrainingLog> orderedLogs = new ArrayList<>(logs);
        TrainingLog itemMoved = orderedLogs.get(from);
        orderedLogs.remove(from);
        orderedLogs.add(to, itemMoved);

        TrainingLogDao logsRepository = new TrainingLogDao(getActivity());

        // On success the selection is cleared, since the selected row may now sit at a different
        // position. On failure the toast shows and neither logs nor the adapter change.
        if (logsRepository.reorderLogs(logs, orderedLogs)) {
            if (selectedLog != null) {
                clearSelection();
            }
            this.logs = orderedLogs;
            updateAdapter(orderedLogs);
        } else {
            ToastUtils.showToast(getActivity(), R.string.toast_error_train_reorder);
        }
    }

    private void addLog() {
        // The new entry belongs to this exercise and its type, dated with App.getCurrentDate.
        // Validation runs before anything is written into it.
        TrainingLog log = new TrainingLog(exercise.getId(), exercise.getExerciseTypeId(), App.getCurrentDate());
        TrainingLogFieldValues fieldValues = createFieldValues();
        if (!fieldValues.isValid()) {
            ToastUtils.showError(getActivity(), R.string.toast_error_field_validation);
            return;
        }
        fieldValues.populate(log);
        saveLog(log);
    }

    private void saveLog(TrainingLog log) {
        // When the list holds exactly one all-zero row, that row is overwritten instead of a
        // second row being added.
        if (isSingleEmptyLog()) {
            updateFirstLog(log);
        } else {
            saveNewLog(log);
        }
    }

    /**
     * A null log returns without touching the DAO.
     */
    private void saveSelectedLog(TrainingLog log) {
        if (log == null) {
            return;
        }

        // isOnlyPending checks the pending flags across the current list. wasEmptyLog checks the
        // log as passed in, which updateSelectedLog has already filled with the field values.
        boolean wasOnlyPendingLog = isOnlyPending(log);
        boolean wasEmptyLog = isEmptyLog(log);
        // Navigation after an update happens only outside workout mode, and only when the log is
        // marked to auto-start the timer or is all zero.
        boolean shouldNavigate = !isWorkoutMode && (log.shouldTimerAutoStart() || wasEmptyLog);
        boolean isNormalMode = !isWorkoutMode;

        TrainingLogDao logsRepository = new TrainingLogDao(getActivity());

        // onLogUpdated, with its toast and navigation, runs only when the DAO reports success.
        if (logsRepository.updateLog(log, isNormalMode)) {
            onLogUpdated(log, shouldNavigate, wasOnlyPendingLog, wasEmptyLog);
        }
    }

    private void updateSelectedLog() {
        // A toast instead of a save when no row is selected. The complete-toggle listener reaches
        // this method only when a row is selected.
        if (selectedLog == null) {
            ToastUtils.showError(getActivity(), R.string.toast_error_no_log_selected);
            return;
        }
        TrainingLogFieldValues fieldValues = createFieldValues();
        if (!fieldValues.isValid()) {
            ToastUtils.showError(getActivity(), R.string.toast_error_field_validation);
            return;
        }
        fieldValues.populate(selectedLog);
        saveSelectedLog(selectedLog);
    }

    private boolean isSelected(TrainingLog item) {
        // Selection is compared by id, not by object, so a freshly reloaded copy of the selected
        // row still counts as selected.
        return selectedLog != null && selectedLog.getId() == item.getId();
    }

    private void selectLog(TrainingLog log) {
        selectedLog = log;
        addPanel.setVisibility(View.GONE);
        editPanel.setVisibility(View.VISIBLE);
        // force is true so every visible field shows this log, even fields whose text already
        // equals its value.
        populateFields(log, true);
    }

    private void setLogAdapter(List<TrainingLog> logs) {
        // The adapter is created only once, when the list has none; later lists reuse it through
        // updateAdapter.
        NameJoiner adapter = new NameJoiner(getActivity(), getFragmentManager(), logs);
        adapter.setSelectListener(logSelectListener);
        logList.setAdapter(adapter);
    }

    private void deleteCurrent() {
        // Looks up the last log for this exercise and, when one exists, hands it to
        // LastLogCallback.
        new TrainingLogDao(getActivity()).findLastLog(exerciseId).ifPresent(new LastLogCallback(this));
    }

    private void updateLogs(List<TrainingLog> logs) {
        // The adapter is refreshed before the size comparison, which needs this.logs to still hold
        // the previous list.
        if (hasAdapter()) {
            updateAdapter(logs);
        } else {
            setLogAdapter(logs);
        }

        // Example: the previous list had 3 rows and the new one 4. If no pending row gets
        // selected, the last row either fills the inputs or, when it is all zero, goes to
        // deleteCurrent; then the list scrolls to the bottom. On the first load the previous size
        // counts as 0.
        boolean isListSizeIncreased = isLarger(logs, this.logs);
        boolean isExerciseSelected = selectPendingLog(logs);
        if (!isExerciseSelected && isListSizeIncreased) {
            // Populate fields with the most recent entry
            final TrainingLog lastLog = logs.get(logs.size() - 1);
            if (isEmptyLog(lastLog)) {
                deleteCurrent();
            } else {
                populateFields(lastLog, false);
            }
            scrollToBottomLater();
        }

        // Also calls deleteCurrent when the very first load comes back empty.
        if (this.logs == null && logs.isEmpty()) {
            deleteCurrent();
        }

        // Assigned last, so the comparisons above see the previous list.
        this.logs = logs;
    }

    private boolean isLarger(List<?> list, List<?> list2) {
        // A null list counts as size 0.
        int size1 = list == null ? 0 : list.size();
        int size2 = list2 == null ? 0 : list2.size();
        return size1 > size2;
    }

    /**
     * Works only in pending mode. The first row flagged for update is checked, scrolled to and
     * opened for editing, and the result tells updateLogs to leave the inputs alone.
     */
    private boolean selectPendingLog(List<TrainingLog> logs) {
        boolean setSelected = false;
        if (isPendingMode) {
            for (int i = 0; i < logs.size(); i++) {
                TrainingLog item = logs.get(i);
                if (item.isPendingUpdate()) {
                    setSelected = true;
                    logList.setItemChecked(i, true);
                    logList.setSelection(i);
                    selectLog(item);
                    break;
                }
            }
        }
        return setSelected;
    }

    /**
     * Clears the selection, drops the checked row from the list and swaps back to the add panel.
     */
    private void clearSelection() {
        selectedLog = null;
        logList.clearChoices();
        logList.requestLayout();

        editPanel.setVisibility(View.GONE);
        addPanel.setVisibility(View.VISIBLE);
    }

    private boolean matchesExercise(TrainingLogDrawerItem item) {
        return item.getExerciseId() == exercise.getId();
    }

    private void updateAdapter(List<TrainingLog> logs) {
        // getInputAdapter returns the NameJoiner installed by setLogAdapter. Its item list is
        // replaced and a change notification is sent, so list positions follow the new order.
        NameJoiner adapter = (NameJoiner) logList.getInputAdapter();
        adapter.setItems(logs);
        adapter.notifyDataSetChanged();
    }

    private boolean isSingleEmptyLog() {
        NameJoiner adapter = (NameJoiner) logList.getInputAdapter();
        // The adapter is null before the first load, and then this returns false.
        return adapter != null && adapter.getCount() == 1 && isEmptyLog(adapter.getItem(0));
    }

    /**
     * The existing row object keeps its id and everything else; only the weight, reps, distance,
     * duration and distance unit are copied over from the new log.
     */
    private void updateFirstLog(TrainingLog newLog) {
        TrainingLog log = (TrainingLog) logList.getItemAtPosition(0);
        log.setMetricWeight(newLog.getMetricWeight());
        log.setReps(newLog.getReps());
        log.setDistance(newLog.getDistance());
        log.setDurationSeconds(newLog.getDurationSeconds());
        log.setDistanceUnitId(newLog.getDistanceUnitId());

        TrainingLogDao logsRepository = new TrainingLogDao(getActivity());

        boolean isNormalMode = !isWorkoutMode;
        if (logsRepository.updateLog(log, isNormalMode)) {
            onLogSaved(log);
        }
    }

    private void saveNewLog(TrainingLog log) {
        TrainingLogDao logsRepository = new TrainingLogDao(getActivity());
        // A record is checked only when tracking is on, the type has exactly the WEIGHT and REPS
        // fields, and the DAO finds the log to be a new personal record.
        boolean isNewPb = AppSettings.isTrackPersonalRecords()
                && exerciseType.hasExactly(ExerciseField.WEIGHT, ExerciseField.REPS) && logsRepository.isNewPersonalRecord(log);
        // The auto-start flag records whether the log was saved in workout mode, and later drives
        // shouldNavigate in saveSelectedLog.
        log.setTimerAutoStart(isWorkoutMode ? 1 : 0);
        log.setIsPersonalRecord(isNewPb ? 1 : 0);
        // Nothing after the write runs if refreshRecord does not succeed. Both success branches
        // end in showSavedMessage; only the message text differs.
        if (logsRepository.refreshRecord(log).isSuccess()) {
            if (isNewPb) {
                logsRepository.clearPersonalRecord(log);
                showSavedMessage(log, getString(R.string.toast_log_saved_pb, log.getReps()));
            } else {
                onLogSaved(log);
            }
        }
    }

    private void focusInput() {
        // Hides the keyboard and moves focus to the focus view, so no input stays focused after an
        // update.
        KeyboardUtils.hide(focusView);
        focusView.requestFocus();
    }

    private TrainingLogFieldValues createFieldValues() {
        // Wraps the current inputs, read through this view, together with the exercise type and
        // weight unit. isValid and populate work on this snapshot.
        return TrainingLogFieldValues.from(this, exerciseType, exercise.getWeightUnit());
    }

    private void onLogSaved(TrainingLog log) {
        showSavedMessage(log, getString(R.string.toast_log_saved));
    }

    private void scrollToBottomLater() {
        // Posts ScrollRunnable on the list to run after 50 ms instead of scrolling at once.
        logList.postDelayed(new ScrollRunnable(this), 50L);
    }

    private void populateLogFields(TrainingLog log) {
        populateFields(log, false);
    }

    /**
     * With force false, only fields whose value differs from the log are rewritten. For example,
     * an input reading "80" stays untouched when the log weight is 80.0. The distance unit is
     * selected whether or not force is set.
     */
    private void populateFields(TrainingLog log, boolean force) {
        if (exerciseType.has(ExerciseField.WEIGHT)) {
            if (force || log.getWeight() != getWeightFieldValue()) {
                setWeightText(log.getWeight());
            }
        }
        if (exerciseType.has(ExerciseField.REPS) && (force || log.getReps() != getRepsFieldValue())) {
            setRepsText(log.getReps());
        }
        if (exerciseType.has(ExerciseField.DISTANCE)) {
            if (force || log.getDistance() != getDistanceFieldValue()) {
                setDistanceText(log.getDistanceRounded());
            }
            selectDistanceUnit(log.getDistanceUnitId());
        }
        if (exerciseType.has(ExerciseField.TIME) && (force || log.getDurationSeconds() != getTimeFieldDurationInSecondsValue())) {
            setTimeValue(log.getDurationSeconds());
        }
    }

    private boolean isEmptyLog(TrainingLog log) {
        // Checks all four values, including fields the exercise type does not show.
        return log.getWeight() == 0
                && log.getReps() == 0
                && log.getDistance() == 0
                && log.getDurationSeconds() == 0;
    }

    /**
     * Example: pending flags [false, true, false], where the true row has this log's id, give
     * true; two pending rows give false. Outside pending mode, with no rows or with a null log,
     * the result is false.
     */
    private boolean isOnlyPending(TrainingLog log) {
        if (!isPendingMode || CollectionUtils.isNullOrEmpty(logs) || log == null) {
            return false;
        }
        List<TrainingLog> pendingList = new ArrayList<>();
        for (TrainingLog trainingLog : logs) {
            if (trainingLog.isPendingUpdate()) {
                pendingList.add(trainingLog);
            }
        }

        return pendingList.size() == 1 && pendingList.get(0).getId() == log.getId();
    }

    private void clearFields() {
        // Empties only the input text. The selection and the panels stay as they are.
        weightInput.setText("");
        repsInput.setText("");
        distanceInput.setText("");
        timeInput.clear();
    }

    private void showExerciseChooser() {
        // DeleteDialogListener holds this fragment, and the delete itself runs from its confirm
        // path.
        ConfirmationDialog.create(
                requireActivity(),
                R.string.dialog_title_delete_latest_exercise,
                R.string.dialog_description_delete_latest_exercise,
                new DeleteDialogListener(this)).show();
    }

    private void deleteSelectedLog() {
        TrainingLogDao logsRepository = new TrainingLogDao(getActivity());
        // Nothing happens when no row is selected or the DAO delete fails. Only on success is the
        // toast shown and the selection cleared.
        TrainingLog selectedLog = this.selectedLog;
        if (selectedLog != null && logsRepository.deleteLog(selectedLog)) {
            ToastUtils.show(getActivity(), R.string.toast_deleted_latest_exercise);
            clearSelection();
        }
    }

    private void showSavedMessage(TrainingLog log, String message) {
        // Workout mode only shows the toast. Outside it, the fragment moves to the next exercise
        // when there is one (the toast is shown only when there is none), syncs the workout timer,
        // and may start the rest timer.
        if (isWorkoutMode) {
            ToastUtils.show(getActivity(), message);
        } else {
            TrainingLogDrawerItem.NextInGroup nextInGroup = getNextInGroup();
            if (nextInGroup.next == null) {
                ToastUtils.show(getActivity(), message);
            } else {
                navigateNext(nextInGroup);
            }
            TimerSyncHelper.onLogSaved(requireContext(), log);
            maybeStartRestTimer(nextInGroup);
        }
    }

    /**
     * Called only after a successful update. shouldNavigate decides whether the activity is asked
     * for the next item at all.
     */
    private void onLogUpdated(TrainingLog log,
                              boolean shouldNavigate,
                              boolean wasOnlyPendingLog,
                              boolean wasEmptyLog) {
        TrainingLogDrawerItem.NextInGroup nextInGroup;
        if (shouldNavigate) {
            nextInGroup = getNextInGroup();
        } else {
            // When no navigation is wanted, a freshly built NextInGroup is used instead of asking
            // the activity.
            nextInGroup = new TrainingLogDrawerItem.NextInGroup();
        }

        // In workout mode the fragment always stays here. It clears the selection and focus, and
        // may offer the chooser when the row just saved was the only pending, non-empty one.
        if (nextInGroup.next == null || isWorkoutMode) {
            ToastUtils.show(getActivity(), R.string.toast_log_updated);
            clearSelection();
            focusInput();
            if (wasOnlyPendingLog && isPendingMode && !isWorkoutMode && !wasEmptyLog) {
                showChooserDialog();
            }
        } else {
            navigateNext(nextInGroup);
        }
        // The timer sync runs after every update, while the rest timer is considered only when
        // navigation was wanted.
        TimerSyncHelper.onLogSaved(requireContext(), log);
        if (shouldNavigate) {
            maybeStartRestTimer(nextInGroup);
        }
    }

    /**
     * Reads the rows from the adapter, not from logs. A missing or empty list returns false, so
     * the chooser never opens for an empty log.
     */
    private boolean allLogsComplete() {
        NameJoiner adapter = (NameJoiner) logList.getInputAdapter();
        if (adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            for (TrainingLog item : adapter.getItems()) {
                if (!item.isComplete()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The dialog opens only when this exercise is found among the drawer items and the fragment is
     * in workout or pending mode.
     */
    private void showChooserDialog() {
        List<TrainingLogDrawerItem> drawerItems = ((TrainingLogActivity) requireActivity()).getDrawerItems();
        TrainingLogDrawerItem currentItem =
                CollectionUtils.findFirst(drawerItems, this::matchesExercise);
        if (currentItem == null) {
            return;
        }
        CollectionUtils.Matcher<TrainingLogDrawerItem> matcher;
        if (isWorkoutMode) {
            // The current item is first marked as finished, so that it does not match the
            // chooser's filter itself.
            currentItem.setSetsCompletedCount(currentItem.getSetCount());
            matcher = TrainingLogFragment::isIncompleteForChooser;
        } else if (isPendingMode) {
            currentItem.setSetsPendingUpdateCount(0);
            matcher = TrainingLogFragment::hasPendingItem;
        } else {
            return;
        }

        TrainingLogDrawerItem itemToSelect = null;
        TrainingLogDrawerItem firstIncomplete = null;
        // Takes the first matching item with a higher order, or, if there is none, wraps to the
        // first match overall. Example: orders 1, 2, 3 with current 2 and matches 1 and 3 give 3;
        // if only 1 matches, 1 is chosen.
        for (TrainingLogDrawerItem item : drawerItems) {
            if (matcher.matches(item)) {
                if (firstIncomplete == null) {
                    firstIncomplete = item;
                }
                if (item.getOrder() > currentItem.getOrder()) {
                    itemToSelect = item;
                    break;
                }
            }
        }
        itemToSelect = itemToSelect != null ? itemToSelect : firstIncomplete;
        if (itemToSelect == null) {
            return;
        }

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_select_exercise, null);
        final Spinner spinner = ViewUtils.findView(view, R.id.exercise_spinner);
        spinner.setAdapter(new DrawerItemAdapter(getActivity(), drawerItems, isWorkoutMode));
        // Preselects the chosen item in the spinner; the user can still pick any drawer item.
        for (int i = 0; i < drawerItems.size(); i++) {
            if (drawerItems.get(i).getExerciseId() == itemToSelect.getExerciseId()) {
                spinner.setSelection(i);
                break;
            }
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title_select_exercise)
                .setView(view)
                .setPositiveButton(R.string.button_positive, new PickDialogListener(this, spinner))
                .setNegativeButton(R.string.button_negative, null)
                .create()
                .show();
    }

    /**
     * Uses the spinner's current selection, not the index passed with the click.
     */
    private void onSpinnerPick(Spinner spinner, DialogInterface dialog, int selected) {
        TrainingLogDrawerItem itemToSelect = (TrainingLogDrawerItem) spinner.getSelectedItem();
        startExercise(itemToSelect);
    }

    private boolean hasAdapter() {
        return logList.getAdapter() != null;
    }

    /**
     * Public static matchers, used as method references in showChooserDialog.
     */
    public static boolean isIncompleteForChooser(TrainingLogDrawerItem item) {
        return isIncompleteItem(item);
    }

    public static boolean hasPendingItem(TrainingLogDrawerItem item) {
        return hasPendingUpdates(item);
    }

    private static boolean hasPendingUpdates(TrainingLogDrawerItem item) {
        return item.getSetsPendingUpdateCount() > 0;
    }

    private TrainingLogDrawerItem.NextInGroup getNextInGroup() {
        return ((TrainingLogActivity) requireActivity()).getNextInGroup();
    }

    /**
     * Skips the timer when the next item comes after the current one and its group does not
     * auto-start the rest timer, and also when the global auto-start setting is off. A running
     * timer is stopped and then started fresh.
     */
    private void maybeStartRestTimer(TrainingLogDrawerItem.NextInGroup nextInGroup) {
        if (nextInGroup.nextIsAfterCurrent() && !nextInGroup.isWorkoutGroupRestTimerAutoStartEnabled()) {
            return;
        }
        if (!AppSettings.isRestTimerAutoStart()) {
            return;
        }

        if (ServiceHelper.isServiceRunning(requireActivity(), RestTimerService.class)) {
            stopRestTimer();
        }
        startRestTimer();
    }

    private void stopRestTimer() {
        // Stops the service and posts TimerCancelledEvent on the InstanceHolder bus.
        Intent intent = new Intent(getActivity(), RestTimerService.class);
        requireActivity().stopService(intent);
        InstanceHolder.getInstance().post(new TimerCancelledEvent());
    }

    private void startRestTimer() {
        // The exercise's own rest time wins when it is positive; otherwise the setting is read
        // with 60 as the fallback passed in. Example: 90 gives 90, while 0 gives
        // AppSettings.getRestTimerSeconds(60).
        long defaultTimerSeconds = 60;
        if (exercise != null && exercise.getDefaultRestTime() > 0) {
            defaultTimerSeconds = exercise.getDefaultRestTime();
        } else {
            defaultTimerSeconds = AppSettings.getRestTimerSeconds(defaultTimerSeconds);
        }
        Intent serviceIntent =
                IntentFactory.createRestTimerIntent(getActivity(), exerciseId, defaultTimerSeconds);
        requireActivity().startService(serviceIntent);
    }

    private void navigateNext(TrainingLogDrawerItem.NextInGroup nextInGroup) {
        if (nextInGroup.next == null) {
            return;
        }

        startExercise(nextInGroup.next);
    }

    private static boolean isIncompleteItem(TrainingLogDrawerItem item) {
        return item.getSetsCompletedCount() < item.getSetCount();
    }

    private static String unitLabel(DistanceUnit unit) {
        return unit.shortString();
    }

    /**
     * A null item does nothing. The drawer closes at once, and NavigateRunnable is posted 150 ms
     * later on a Handler bound to the calling thread's looper.
     */
    private void startExercise(TrainingLogDrawerItem item) {
        if (item == null) {
            return;
        }
        TrainingLogActivity activity = (TrainingLogActivity) requireActivity();
        new Handler().postDelayed(new NavigateRunnable(activity, item), 150L);
        activity.closeDrawer();
    }

    /**
     * Starts the training log screen for the item's exercise and finishes the current activity, so
     * the new exercise replaces this screen.
     */
    private static void openExercise(TrainingLogActivity trainingLogActivity, TrainingLogDrawerItem item) {
        trainingLogActivity.startActivity(IntentFactory.createTrainingLogIntentWithOptions(
                trainingLogActivity, item.getExerciseId(), true, false, true));
        trainingLogActivity.finish();
    }

    /**
     * Static entry points through which the helper classes reach this fragment's private members.
     * Each one only delegates.
     */
    public static void forwardItemClick(TrainingLogFragment track, AdapterView adapterView, View view, int i, long j) {
        track.onItemClick(adapterView, view, i, j);
    }

    public static void forwardDeleteClick(TrainingLogFragment tracker, View view) {
        tracker.onDeleteClick(view);
    }

    public static void forwardDeleteConfirmed(TrainingLogFragment tracker) {
        tracker.onDeleteConfirmed();
    }

    public static void forwardUpdateClick(TrainingLogFragment tracker, View view) {
        tracker.onUpdateClick(view);
    }

    public static void forwardClearClick(TrainingLogFragment tracker, View view) {
        tracker.onClearClick(view);
    }

    public static void forwardRowMoved(TrainingLogFragment tracker, int input, int output) {
        tracker.onRowMoved(input, output);
    }

    public static void forwardAddClick(TrainingLogFragment tracker, View view) {
        tracker.onAddClick(view);
    }

    public static void forwardSetLogs(TrainingLogFragment tracker, List<TrainingLog> logs) {
        tracker.setLogs(logs);
    }

    public static void forwardPopulateFields(TrainingLogFragment tracker, TrainingLog log) {
        tracker.populateLogFields(log);
    }

    public static void forwardSelectLast(TrainingLogFragment tracker) {
        tracker.selectLastRow();
    }

    public static void forwardSpinnerPick(TrainingLogFragment tracker, Spinner spinner, DialogInterface dialogInterface, int input) {
        tracker.onSpinnerPick(spinner, dialogInterface, input);
    }

    public static boolean forwardMatchesExercise(TrainingLogFragment tracker, TrainingLogDrawerItem item) {
        return tracker.matchesExercise(item);
    }

    public static String forwardUnitLabel(DistanceUnit unit) {
        return unitLabel(unit);
    }

    /**
     * Public entry point that delegates to openExercise.
     */
    public static void openFromDrawer(TrainingLogActivity trainingLogActivity, TrainingLogDrawerItem item) {
        openExercise(trainingLogActivity, item);
    }

    /**
     * Cancelling first means only the newest request is left to deliver to loaderCallback. Each
     * load queries the current date for this exercise.
     */
    private void reloadLogs() {
        TaskUtils.cancel(logLoader);
        logLoader = new TrainingLogLoader(getActivity(), exerciseId, App.getCurrentDate(), loaderCallback);
        logLoader.execute(new Void[0]);
    }

    /**
     * Bus subscriber; it receives events only while the fragment is registered between onResume
     * and onPause.
     */
    @Subscribe
    public void onCommentEvent(CommentEvent ev) {
        reloadLogs();
    }

    /**
     * Copies the updated exercise info into the cached exercise. When the type has weight, the
     * weight stepper is rebuilt so the new increment takes effect.
     */
    @Subscribe
    public void onExerciseInfoUpdated(ExerciseInfoUpdatedEvent ev) {
        if (exercise == null || ev == null) {
            return;
        }
        exercise.setNotes(ev.getNotes());
        exercise.setWeightIncrement(ev.getWeightIncrement());
        exercise.setDefaultGraphId(ev.getDefaultGraphId());
        exercise.setDefaultRestTime(ev.getDefaultRestTime());
        if (exerciseType.has(ExerciseField.WEIGHT)) {
            NumberStepper.create(weightInput, weightUpButton, weightDownButton, exercise.getWeightIncrementOrDefault());
        }
    }

    /**
     * Static and holds no fragment reference; its result reaches the fragment only through the
     * callback passed in. computeResult is the query the task runs, for the given date string and
     * exercise.
     */
    private static class TrainingLogLoader extends BackgroundListTask<TrainingLog> {

        private final TrainingLogDao logsRepository;
        private final long exerciseId;
        private final String source;

        public TrainingLogLoader(Context context, long exerciseId, String source,
                                 ResultCallback<List<TrainingLog>> callback) {
            super(context, callback);
            this.exerciseId = exerciseId;
            this.source = source;
            logsRepository = new TrainingLogDao(context);
        }

        @Override
        protected List<TrainingLog> computeResult() {
            return logsRepository.queryLogsForExerciseOnDate(source, exerciseId);
        }

    }

}
