/*
 * Dialog fragment that shows an editable list of set rows for one exercise of a routine section
 * and saves them either as a new routine section exercise or over an existing one's sets.
 * Arguments are read in onCreate, views are wired in onCreateView, and rows are loaded or restored
 * in onActivityCreated. Rows exist only as children of setsLayout, and their values are read back
 * from their edit views whenever they are needed. savedFieldValues holds the edit-mode baseline
 * that the done and back paths compare against before showing the discard prompt. Small listener
 * classes call the public static entry points, which forward to private instance methods.
 */
package app.routine;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.ExerciseDao;
import app.db.RoutineSectionExerciseDao;
import app.db.RoutineSectionExerciseSetDao;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogEditView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.RoutineSectionExerciseSet;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Consumer;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.NullableUtils;
import com.github.talderia.galtavo.util.ScrollViewUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.TransitionAdapter;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog fragment for editing the predefined sets of an exercise within a routine section.
 */
public class TrainingLogFragment extends DialogFragment {

    /**
     * newInstance writes the section and exercise ids, newInstanceForEdit writes only the section
     * exercise id, and readArguments reads all three, getting 0 for any key that was not written.
     */
    private static final String ARG_ROUTINE_SECTION_ID = "routine_section_id";
    private static final String ARG_ROUTINE_SECTION_EXERCISE_ID = "routine_section_exercise_id";
    private static final String ARG_EXERCISE_ID = "exercise_id";

    /**
     * Bundle key for the rows saved in onSaveInstanceState and read back in restoreState.
     */
    private static final String BUNDLE_STATE_TRAINING_LOGS = "state_training_logs";

    /**
     * Zero in new mode; a positive value selects edit mode in isEditingRoutine and names the
     * stored row whose sets are reloaded and overwritten.
     */
    private long routineSectionExerciseId;
    private long routineSectionId;
    private long exerciseId;

    /**
     * Loaded in readArguments; its name titles the dialog and the success toasts, and it is passed
     * to every row's edit view when binding.
     */
    private Exercise exercise;
    /**
     * Baseline for hasUnsavedChanges in edit mode, captured from the row views by displayLogs; new
     * mode never reads it.
     */
    private List<TrainingLogFieldValues> savedFieldValues = Collections.emptyList();

    private ScrollView scrollView;
    /**
     * setsContainer's height is the scroll target in scrollToBottom; setsLayout holds one child
     * view per set row, in display order.
     */
    private ViewGroup setsContainer;
    private LinearLayout setsLayout;
    private View emptyView;
    private View saveButton;
    private View addSetButton;

    /**
     * Handle save button click.
     */
    private void onSaveClicked(View v) {
        saveSets();
    }

    /**
     * Handle menu item selected.
     *
     * @return true
     */
    private boolean onSetMenuItemSelected(View v, MenuItem item) {
        // Every path returns true, including ids not listed here, so the popup treats any
        // selection as handled.
        switch (item.getItemId()) {
            case R.id.action_copy_set:
                duplicateSet(v);
                break;

            case R.id.action_insert_above:
                addBlankSet(v);
                break;

            case R.id.action_delete_set:
                removeSetRow(v);
                break;
        }
        return true;
    }

    // Static entry points used by the listener classes

    public static void onOpenSetMenuClicked(TrainingLogFragment fragment, View setView, View v) {
        // Each entry point below only calls the matching private method on the given fragment, so
        // the separate listener classes carry no logic of their own.
        fragment.openSetMenu(setView, v);
    }

    public static void onCancelDialogClicked(TrainingLogFragment fragment, DialogInterface dialog, int which) {
        fragment.onCancelDialog(dialog, which);
    }

    public static void onNewSetClickedInContext(TrainingLogFragment fragment, View view) {
        fragment.openNewSetDialogInContext(view);
    }

    public static void onNewSetClickedInActivity(TrainingLogFragment fragment, View view) {
        fragment.openNewSetDialogInActivity(view);
    }

    /**
     * Static and needs no fragment instance, which lets FieldValuesToLogMapper call it for each
     * row.
     */
    public static TrainingLog toTrainingLog(TrainingLogFieldValues fieldValues) {
        return createLogFromFieldValues(fieldValues);
    }

    public static boolean onSetMenuItemClicked(TrainingLogFragment fragment, View v, MenuItem item) {
        return fragment.onSetMenuItemSelected(v, item);
    }

    public static boolean isSameFieldValues(TrainingLogFieldValues first, TrainingLogFieldValues second) {
        return compareFieldValues(first, second);
    }

    public static void onScrollToBottomRequested(TrainingLogFragment fragment) {
        fragment.scrollToBottom();
    }

    public static void onResetScrollRequested(TrainingLogFragment fragment) {
        fragment.resetScrollPosition();
    }

    public static void onSaveButtonClicked(TrainingLogFragment fragment, View v) {
        fragment.onSaveClicked(v);
    }

    public static void onBackPressedRequested(TrainingLogFragment fragment) {
        fragment.handleBackPressed();
    }

    public static void onAddLastSetClicked(TrainingLogFragment fragment, View view) {
        fragment.onAddLastSetRequested(view);
    }

    public static void onDoneButtonClicked(TrainingLogFragment fragment, View view) {
        fragment.onDoneClicked(view);
    }

    public static boolean onEditorAction(EditText matchingEditor, TextView v, int actionId, KeyEvent event) {
        return requestFocusOnEditor(matchingEditor, v, actionId, event);
    }

    /**
     * Open the set menu for modifying a set row in the views list.
     */
    private void openSetMenu(View setView, View v) {
        showSetPopupMenu(setView, v);
    }

    /**
     * Fills a fresh log through fieldValues.populate, unlike toLogFromValues, which copies five
     * fields one by one; the new-set dialog and saved instance state use this route.
     */
    private static TrainingLog createLogFromFieldValues(TrainingLogFieldValues fieldValues) {
        TrainingLog log = new TrainingLog();
        fieldValues.populate(log);
        return log;
    }

    private static boolean compareFieldValues(TrainingLogFieldValues first, TrainingLogFieldValues second) {
        return first.hasEqualFieldValues(second);
    }

    private void onCancelDialog(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * Handle back requested from the dialog.
     */
    private void handleBackPressed() {
        handleDone();
    }

    private void resetScrollPosition() {
        this.scrollView.setScrollY(0);
    }

    private void scrollToBottom() {
        // The container's height is used as the target y; smoothScrollTo clamps any target past
        // the scroll range, so an oversized value stops at the bottom rather than overscrolling.
        int scrollViewHeight = setsContainer.getHeight();
        scrollView.smoothScrollTo(0, scrollViewHeight);
    }

    private static boolean requestFocusOnEditor(EditText matchingEditor, TextView v, int actionId, KeyEvent event) {
        matchingEditor.requestFocus();
        return true;
    }

    private void openNewSetDialogInContext(View view) {
        showNewSetDialog(this.getActivity(), newSetAdder);
    }

    private void openNewSetDialogInActivity(View view) {
        showNewSetDialog(this.getContext(), newSetAdder);
    }

    /**
     * Created with the fragment instance; each set entered in the new-set dialog becomes a row
     * appended with transitions enabled.
     */
    private final Consumer<TrainingLog> newSetAdder = new Consumer<TrainingLog>() {
        @Override
        public void accept(TrainingLog log) {
            addSetRow(log, true);
        }
    };

    /**
     * Static and only needs a Context. The form opens as a weight-and-reps set with reps set to 5
     * and zeros shown as empty fields. Add hands the entered set to onAdd; with a null onAdd it
     * only closes.
     */
    public static void showNewSetDialog(Context context, final Consumer<TrainingLog> onAdd) {
        // Inflated with no parent because AlertDialog.Builder.setView attaches it; the throwaway
        // Exercise below only carries the weight-and-reps type for bind.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_new_training_set, null);
        final TrainingLogEditView logEditView = ViewUtils.findViewById(dialogView, R.id.fragment_edit_training_log_view);
        logEditView.setBindZerosAsEmptyString(true);

        TrainingLog trainingLog = new TrainingLog();
        trainingLog.setReps(5);

        Exercise exercise = new Exercise();
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        logEditView.bind(trainingLog, exercise);

        ScrollView scrollView = ViewUtils.findViewById(dialogView, R.id.scroll_view);
        ScrollViewUtils.setUp(scrollView);

        new AlertDialog.Builder(context)
            .setTitle(R.string.training_log_list_add_title)
            .setView(dialogView)
            .setPositiveButton(R.string.action_add, onAdd == null ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Values are read when Add is pressed, so whatever was typed into the form is
                    // what reaches onAdd.
                    onAdd.accept(createLogFromFieldValues(logEditView.getCurrentFieldValues()));
                }
            })
            .create()
            .show();
    }

    private void onAddLastSetRequested(View view) {
        addLogFromLastValues();
    }

    /**
     * Add a new log with the previous logs values as prefilled values.
     */
    private void addLogFromLastValues() {
        // Prefills the new row from the last row; the first row starts blank.
        TrainingLogFieldValues lastValues = CollectionUtils.lastOrNull(getCurrentSetFieldValues());
        // For example, a last row with weight 40 and reps 8 yields a new row prefilled with weight
        // 40 and reps 8, with distance, unit and duration copied as well.
        TrainingLog log = lastValues != null ? toLogFromValues(lastValues) : new TrainingLog();
        addSetRow(log, true);
    }

    private void onDoneClicked(View view) {
        handleDone();
    }

    /**
     * Handle done clicked. Check for unsaved changes.
     */
    private void handleDone() {
        // In new mode any row at all counts as a change, so done with one untouched row still
        // prompts; in edit mode only a difference from the loaded baseline does.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            dismiss();
        }
    }

    private void setupDialog() {
        Dialog dialog = this.getDialog();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog, so
        // the title, dismiss handling and sizing are skipped then.
        if (dialog == null) {
            return;
        }
        // exercise must already have been loaded by readArguments in onCreate.
        dialog.setTitle(exercise.getName());
        // When DialogUtils reports a dismiss, DialogBackListener runs handleBackPressed, which
        // goes through handleDone's unsaved-change check.
        DialogUtils.setDismissListener(dialog, new DialogBackListener(this));
        DialogSizer.forDialog(dialog).useMinWidth().fillScreenHeight().applySize();
    }

    /**
     * Link the editors together by making the ime 'next' button focus the next field.
     */
    private void linkEditorActions() {
        // Flattens every row's editors into one list in row order so the ime next action moves
        // across rows; for example, two rows of two editors give four, and the first three each
        // chain to the next.
        List<TrainingLogEditView> editViews = getSetEditViews();
        List<EditText> editTexts = new ArrayList<>();
        for (TrainingLogEditView editView : editViews) {
            editTexts.addAll(editView.getEditTexts());
        }

        for (int i = 0; i < editTexts.size() - 1; ++i) {
            EditText matchingEditor = editTexts.get(i);
            EditText next = editTexts.get(i + 1);
            matchingEditor.setOnEditorActionListener((v, actionId, event) -> {
                next.requestFocus();
                return true;
            });
        }
        // After the last row is removed, the new last editor still holds a listener aimed at a
        // removed editor; clearing it returns that editor's ime action to default handling.
        if (!editTexts.isEmpty()) {
            editTexts.get(editTexts.size() - 1).setOnEditorActionListener(null);
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // Rows written by onSaveInstanceState. An empty list is restored too, so in edit mode removing
        // every row still counts as a change.
        ArrayList<TrainingLog> logs = savedInstanceState.getParcelableArrayList(BUNDLE_STATE_TRAINING_LOGS);
        if (logs == null) {
            return;
        }
        // In edit mode the baseline comes from the stored sets, not the restored rows.
        if (isEditingRoutine()) {
            loadRoutineSets();
        }
        // displayLogs resets savedFieldValues to the restored rows, so the baseline taken from the
        // stored sets is kept aside and put back; otherwise restored edits would read as
        // unchanged.
        List<TrainingLogFieldValues> baseline = savedFieldValues;
        displayLogs(logs);
        savedFieldValues = baseline;
    }

    private void loadRoutineSets() {
        // Reads the stored sets for this section exercise and copies weight, reps, distance, unit
        // and duration of each into a TrainingLog row; displayLogs then records them as the
        // baseline.
        List<RoutineSectionExerciseSet> sets = new RoutineSectionExerciseSetDao(getActivity()).getSetsForSection(routineSectionExerciseId);
        List<TrainingLog> logs = new ArrayList<>();

        for (RoutineSectionExerciseSet routineSet : sets) {
            TrainingLog log = new TrainingLog();
            log.setMetricWeight(routineSet.getMetricWeight());
            log.setReps(routineSet.getReps());
            log.setDistance(routineSet.getDistance());
            log.setDistanceUnitId(routineSet.getUnit());
            log.setDurationSeconds(routineSet.getDurationSeconds());
            logs.add(log);
        }

        displayLogs(logs);
        scheduleScrollToBottom();
    }

    private void displayLogs(List<TrainingLog> logs) {
        // Replaces every existing row; rows are added with transitions off so a bulk load does not
        // animate.
        setsLayout.removeAllViews();
        for (TrainingLog log : logs) {
            addSetRow(log, false);
        }
        // The baseline is read back from the bound views rather than taken from logs, so it
        // compares like for like with the later reads in hasUnsavedChanges.
        this.savedFieldValues = getCurrentSetFieldValues();
    }

    /**
     * Enable layout transitions.
     */
    private void enableLayoutTransitions() {
        // createLayoutTransition starts with appearing animations disabled; the first user-driven
        // add turns them on, and they stay on for later adds.
        LayoutTransition transition = setsLayout.getLayoutTransition();
        if (transition == null) {
            return;
        }

        transition.enableTransitionType(LayoutTransition.APPEARING);
        transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
        // A one-shot listener that removes itself on its first end callback and queues the
        // post-transition runnable; every transition-enabled add registers a new one.
        transition.addTransitionListener(new TransitionAdapter() {
            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                transition.removeTransitionListener(this);
                scheduleScrollAfterTransition();
            }
        });
    }

    /**
     * Save the sets, updating the existing routine exercise when editing.
     */
    private void saveSets() {
        List<TrainingLogFieldValues> fieldValues = getCurrentSetFieldValues();
        if (isEditingRoutine()) {
            updateExistingSets(fieldValues);
        } else {
            saveNewExercise(fieldValues);
        }
    }

    private void updateExistingSets(List<TrainingLogFieldValues> fieldValues) {
        RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(getActivity());
        // An empty list in edit mode is saved as populate type NONE with no sets, so clearing
        // every row is accepted here, unlike in saveNewExercise, which rejects it.
        RoutineSectionExerciseDao.PopulateSetsType populateType = fieldValues.isEmpty() ? RoutineSectionExerciseDao.PopulateSetsType.NONE : RoutineSectionExerciseDao.PopulateSetsType.PREDEFINED_SETS;

        // The populate type is written before the sets; if either DAO step returns false the save
        // stops with no toast and the dialog stays open.
        if (!dao.setPopulateSetsType(routineSectionExerciseId, populateType)) {
            return;
        }

        List<RoutineSectionExerciseSet> sets = toRoutineSectionSets(fieldValues, routineSectionExerciseId);
        if (!saveRoutineSets(routineSectionExerciseId, sets)) {
            return;
        }

        // The format string is rendered as HTML with the exercise name inserted.
        Spanned message = Html.fromHtml(getString(R.string.training_log_list_update_success, exercise.getName()));
        ToastUtils.showText(getActivity(), message);

        finishWithResult(routineSectionId);
    }

    private void saveNewExercise(List<TrainingLogFieldValues> fieldValues) {
        // A new routine exercise with no sets is refused with a toast, and nothing is written.
        if (CollectionUtils.isNullOrEmpty(fieldValues)) {
            ToastUtils.showResource(getActivity(), R.string.predefined_sets_list_error_empty);
            return;
        }

        RoutineSectionExerciseDao exerciseDao = new RoutineSectionExerciseDao(getActivity());
        // Appended at the section's next sort order with populate type PREDEFINED_SETS.
        RoutineSectionExercise sectionExercise = new RoutineSectionExercise(routineSectionId, exerciseId, exerciseDao.nextSortOrder(routineSectionId), RoutineSectionExerciseDao.PopulateSetsType.PREDEFINED_SETS.value);
        if (!exerciseDao.insert(sectionExercise).isSuccess()) {
            return;
        }

        // Sets link to the id read from sectionExercise after the insert, not to
        // routineSectionExerciseId, which stays 0 in new mode.
        List<RoutineSectionExerciseSet> sets = toRoutineSectionSets(fieldValues, sectionExercise.getId());
        if (!saveRoutineSets(sectionExercise.getId(), sets)) {
            return;
        }

        Spanned message = Html.fromHtml(getString(R.string.training_log_list_save_success, exercise.getName()));
        ToastUtils.showText(getActivity(), message);
        finishWithResult(sectionExercise.getRoutineSectionId());
    }

    private boolean saveRoutineSets(long routineSectionExerciseId, List<RoutineSectionExerciseSet> sets) {
        return new RoutineSectionExerciseSetDao(getActivity()).saveSets(routineSectionExerciseId, sets);
    }

    private void finishWithResult(long routineSectionId) {
        try {
            // The host activity is cast to RoutineSectionListener; an activity that doesn't
            // implement it throws ClassCastException, which is only logged, and the close still
            // proceeds.
            RoutineSectionListener listener = (RoutineSectionListener) getActivity();

            if (listener != null) {
                listener.onRoutineSectionChanged(routineSectionId);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // When NullableUtils.cast yields a PopulateSetsDialogFragment parent, that parent is
        // closed as well before this dialog dismisses itself.
        PopulateSetsDialogFragment dialogFragment = NullableUtils.cast(getParentFragment());

        if (dialogFragment != null) {
            dialogFragment.closeDialog();
        }

        dismiss();
    }

    /**
     * Copies weight, reps, distance, unit and duration from each row in order and stamps every set
     * with the given section exercise id; an empty input gives an empty list.
     */
    private List<RoutineSectionExerciseSet> toRoutineSectionSets(List<TrainingLogFieldValues> fieldsValues, long routineSectionExerciseId) {

        List<RoutineSectionExerciseSet> sets = new ArrayList<>();
        RoutineSectionExerciseSet set;

        for (TrainingLogFieldValues fieldValues : fieldsValues) {
            set = new RoutineSectionExerciseSet();
            set.setRoutineSectionExerciseId(routineSectionExerciseId);
            set.setMetricWeight(fieldValues.getMetricWeight());
            set.setReps(fieldValues.getReps());
            set.setDistance(fieldValues.getDistance());
            set.setUnit(fieldValues.getDistanceUnitId());
            set.setDurationSeconds(fieldValues.getDurationSeconds());
            sets.add(set);
        }

        return sets;
    }

    /**
     * Queued on the scroll view's message queue, so the runnable runs after the current work
     * rather than immediately.
     */
    private void scheduleScrollToBottom() {
        this.scrollView.post(new PredefinedSetsDelayedRunnable(this));
    }

    private void scheduleScrollAfterTransition() {
        this.scrollView.post(new PredefinedSetsUpdateRunnable(this));
    }

    /**
     * Add a new set row to the end of the logs list
     */
    private void addSetRow(TrainingLog log, boolean transitionEnabled) {
        // displayLogs passes false for bulk loads; user-driven adds pass true.
        if (transitionEnabled) {
            enableLayoutTransitions();
        }
        View setRow = createSetRow(log);
        setsLayout.addView(setRow);

        // The empty state and the ime chain are refreshed after every add so the new row joins the
        // editor chain.
        updateEmptyState();
        linkEditorActions();
    }

    /**
     * Create a set view based on the prefilled log.
     */
    private View createSetRow(TrainingLog log) {
        // Inflated without attaching so the layout params come from setsLayout, while addSetRow
        // does the actual adding.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_training_set, setsLayout, false);
        TextView setLabel = ViewUtils.findViewById(row, R.id.row_predefined_set_item_title);
        // Counted before the row is attached, so with two rows present the new row gets index 2
        // and is labelled 3.
        setLabel.setText(formatSetLabel(setsLayout.getChildCount()));

        View removeIcon = ViewUtils.findViewById(row, R.id.row_predefined_set_item_delete);
        // Each row gets its own remove listener that holds that row.
        removeIcon.setOnClickListener(createRemoveListener(row));

        TrainingLogEditView logEditView = ViewUtils.findViewById(row, R.id.row_predefined_set_item_edit_view);
        logEditView.setBindZerosAsEmptyString(true);
        logEditView.bind(log, exercise);
        ViewUtils.setViewState(logEditView, false);

        return row;
    }

    private View.OnClickListener createRemoveListener(View row) {
        return new PredefinedSetsItemClickListener(this, row);
    }

    private String formatSetLabel(int index) {
        // index is zero-based, and the shown number is index + 1.
        return getString(R.string.predefined_sets_list_set_title, String.valueOf(index + 1));
    }

    private List<View> getSetRows() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < setsLayout.getChildCount(); ++i) {
            views.add(setsLayout.getChildAt(i));
        }
        return views;
    }

    private TrainingLogEditView getSetEditView(View row) {
        return ViewUtils.findViewById(row, R.id.row_predefined_set_item_edit_view);
    }

    private List<TrainingLogEditView> getSetEditViews() {
        List<TrainingLogEditView> views = new ArrayList<>();
        for (View row : getSetRows()) {
            views.add(getSetEditView(row));
        }
        return views;
    }

    private List<TrainingLogFieldValues> getCurrentSetFieldValues() {
        List<TrainingLogFieldValues> fieldsValues = new ArrayList<>();
        for (TrainingLogEditView editView : getSetEditViews()) {
            TrainingLogFieldValues fieldValues = editView.getCurrentFieldValues();
            fieldsValues.add(fieldValues);
        }
        return fieldsValues;
    }

    private TrainingLog toLogFromValues(TrainingLogFieldValues fieldValues) {
        TrainingLog tmpLog = new TrainingLog();
        tmpLog.setMetricWeight(fieldValues.getMetricWeight());
        tmpLog.setReps(fieldValues.getReps());
        tmpLog.setDistance(fieldValues.getDistance());
        tmpLog.setDistanceUnitId(fieldValues.getDistanceUnitId());
        tmpLog.setDurationSeconds(fieldValues.getDurationSeconds());
        return tmpLog;
    }

    private void addBlankSet(View row) {
        TrainingLogEditView editView = getSetEditView(row);
        editView.bind(new TrainingLog(), exercise);
    }

    private void duplicateSet(View row) {
        TrainingLogEditView editView = getSetEditView(row);
        TrainingLogFieldValues fieldValues = editView.getCurrentFieldValues();
        TrainingLog log = toLogFromValues(fieldValues);
        // The copy is appended at the end of the list, not next to the source row.
        addSetRow(log, true);
    }

    private void removeSetRow(View row) {
        // Rows below the removed one shift up but keep their old labels until renumberSetRows
        // runs; for example, removing set 2 of 3 relabels the old set 3 as set 2.
        setsLayout.removeView(row);

        updateEmptyState();
        linkEditorActions();
        renumberSetRows();
    }

    private void renumberSetRows() {
        List<View> setRows = getSetRows();

        for (int i = 0; i < setRows.size(); ++i) {
            View row = setRows.get(i);
            String setLabel = formatSetLabel(i);
            TextView setLabelView = ViewUtils.findViewById(row, R.id.row_predefined_set_item_title);
            setLabelView.setText(setLabel);
        }
    }

    private boolean hasUnsavedChanges() {
        List<TrainingLogFieldValues> currentFieldValues = getCurrentSetFieldValues();

        if (isEditingRoutine()) {
            // Compares the baseline with the current rows using FieldValuesEqualityChecker.
            return !CollectionUtils.areEqual(savedFieldValues, currentFieldValues, new FieldValuesEqualityChecker());
        }

        return !CollectionUtils.isNullOrEmpty(currentFieldValues);
    }

    private void showDiscardDialog() {
        // Keep editing has no listener, so it only closes this prompt. Discard goes through
        // PredefinedSetsDialogClickListener.
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.predefined_sets_list_discard_title)
            .setMessage(R.string.predefined_sets_list_discard_message)
            .setPositiveButton(R.string.action_keep_editing, null)
            .setNegativeButton(R.string.action_discard_changes, new PredefinedSetsDialogClickListener(this))
            .create()
            .show();
    }

    private void updateEmptyState() {
        // Hides the scroll view when there are no rows and shows the placeholder instead.
        boolean isEmpty = setsLayout.getChildCount() == 0;
        scrollView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void showSetPopupMenu(View setView, View anchorView) {
        PopupMenu menu = new PopupMenu(getActivity(), anchorView);
        menu.getMenuInflater().inflate(R.menu.menu_predefined_sets_row, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenuItemClickListener(this, setView));
        menu.show();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // Bundle.getLong returns 0 for missing keys, so a bundle from newInstance leaves
        // routineSectionExerciseId at 0, which means new mode.
        routineSectionExerciseId = args.getLong(ARG_ROUTINE_SECTION_EXERCISE_ID);
        routineSectionId = args.getLong(ARG_ROUTINE_SECTION_ID);
        exerciseId = args.getLong(ARG_EXERCISE_ID);

        // In edit mode the section and exercise ids come from the stored row and replace anything
        // in the bundle.
        if (routineSectionExerciseId != 0) {
            RoutineSectionExercise exercise = new RoutineSectionExerciseDao(getActivity()).getById(routineSectionExerciseId);
            routineSectionId = exercise.getRoutineSectionId();
            exerciseId = exercise.getExerciseId();
        }

        exercise = new ExerciseDao(getActivity()).getById(exerciseId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so exercise and the ids are ready for onCreateView and
        // onActivityCreated.
        readArguments();
    }

    private boolean isEditingRoutine() {
        return routineSectionExerciseId > 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_predefined_sets, container, false);

        scrollView = ViewUtils.findViewById(parent, R.id.container_scroll_view);
        setsContainer = ViewUtils.findViewById(parent, R.id.container_inner);
        setsLayout = ViewUtils.findViewById(parent, R.id.container_training_logs);
        // Starts with appearing transitions disabled; enableLayoutTransitions turns them on later.
        setsLayout.setLayoutTransition(createLayoutTransition());
        emptyView = ViewUtils.findViewById(parent, R.id.container_empty_placeholder);
        addSetButton = ViewUtils.findViewById(parent, R.id.action_add_set);
        addSetButton.setOnClickListener(new PredefinedSetsInfoClickListener(this));
        saveButton = ViewUtils.findViewById(parent, R.id.save_training_logs);
        saveButton.setOnClickListener(new PredefinedSetsHeaderClickListener(this));

        View infoButton = parent.findViewById(R.id.title_info_button);
        infoButton.setOnClickListener(new PredefinedSetsEditClickListener(this));

        View doneButton = parent.findViewById(R.id.title_done_button);
        doneButton.setOnClickListener(new DoneClickListener(this));

        View saveSetsButton = parent.findViewById(R.id.save_predefined_sets_button);
        saveSetsButton.setOnClickListener(new SaveSetsClickListener(this));

        return parent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs exercise, loaded in onCreate, for the dialog title.
        setupDialog();

        // A saved state takes priority over a fresh load; with neither, new mode starts with no
        // rows.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else if (isEditingRoutine()) {
            loadRoutineSets();
        }

        // Needed when no row was added, because only addSetRow and removeSetRow refresh the empty
        // state.
        updateEmptyState();
    }

    private LayoutTransition createLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.disableTransitionType(LayoutTransition.APPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        return transition;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each row is saved as a TrainingLog built from its current field values, and restoreState
        // redisplays these rows.
        ArrayList<TrainingLog> logs = (ArrayList) CollectionUtils.map(getCurrentSetFieldValues(), new FieldValuesToLogMapper());
        outState.putParcelableArrayList(BUNDLE_STATE_TRAINING_LOGS, logs);
    }

    /**
     * Create a new instance of this fragment.
     *
     * @param routineSectionId routine section id
     * @param exerciseId       exercise id
     * @return fragment instance
     */
    public static TrainingLogFragment newInstance(long routineSectionId, long exerciseId) {
        TrainingLogFragment fragment = new TrainingLogFragment();

        Bundle bundle = new Bundle();
        // Only the section and exercise ids are passed, so the fragment opens in new mode.
        bundle.putLong(ARG_ROUTINE_SECTION_ID, routineSectionId);
        bundle.putLong(ARG_EXERCISE_ID, exerciseId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Create a new instance of this fragment in edit mode.
     *
     * @param routineSectionExerciseId      routine section exercise id
     * @return fragment instance
     */
    public static TrainingLogFragment newInstanceForEdit(long routineSectionExerciseId) {
        TrainingLogFragment fragment = new TrainingLogFragment();

        Bundle bundle = new Bundle();
        // readArguments looks up the section and exercise ids from this id.
        bundle.putLong(ARG_ROUTINE_SECTION_EXERCISE_ID, routineSectionExerciseId);
        fragment.setArguments(bundle);

        return fragment;
    }
}
