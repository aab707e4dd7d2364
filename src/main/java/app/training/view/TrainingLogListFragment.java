/*
 * Shows training logs in a dialog as one list of exercise header rows, each followed by that
 * exercise's logs, with multi-select in view mode and per-set editors in edit mode. Items go in
 * through addHeader, addLog and refreshList. addHeader records each header's ListView position,
 * and the checking, section-walking and editor methods read positions against that map. The view
 * must exist before headers are added, because positions count the ListView's header views, and
 * the select-all header is attached in onViewCreated. Saved state restores the items, edit mode
 * and the select-all check.
 */
package app.training.view;

import app.db.ExerciseDao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogEditView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.model.TrainingLogHeader;
import com.github.talderia.galtavo.util.DialogBuilder;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public abstract class TrainingLogListFragment extends DialogFragment {
    private TrainingLogAdapter adapter;
    private View rootView;
    private ListView listView;
    private TextView emptyTextView;
    private View viewModeButtons;
    private View editModeButtons;
    private View selectAllContainer;
    private CheckBox selectAllCheckBox;
    /**
     * Holds TrainingLogHeader and TrainingLog rows in display order and is saved as-is. The
     * section walks assume each header is followed by its own exercise's logs.
     */
    private ArrayList<Parcelable> listItems = new ArrayList<>();
    // Exercise id -> list position of that exercise's header row
    private LinkedHashMap<Long, Integer> headerPositions = new LinkedHashMap<>();
    /**
     * Exercises already loaded by getExercise, keyed by id, so reopening an editor for the same
     * exercise skips the database read.
     */
    private Map<Long, Exercise> exerciseCache = new HashMap<>();
    /**
     * Read only in initButtons, so setAddButtonVisible changes whether the edit button appears
     * only if it is called before onCreateView.
     */
    private boolean addButtonVisible = true;
    private boolean editMode = false;
    /**
     * Set by applyEdits once any editor saves valid values and not cleared anywhere here. After
     * one save, a later back press outside edit mode always asks before dismissing.
     */
    private boolean hasEdits = false;

    protected abstract int getDialogTitleResId();

    protected abstract int getEmptyMessageResId();

    protected abstract void onRestoreViewState(Bundle state);

    /**
     * Back steps out one level at a time: edit mode first, then a discard prompt if any log was
     * changed, and only then dismiss().
     */
    protected void handleBack() {
        if (editMode) {
            setEditMode(false);
        } else if (hasEditsPending()) {
            showDiscardConfirm();
        } else {
            dismiss();
        }
    }

    protected void restoreState(Bundle state) {
        ArrayList<Parcelable> list = state.getParcelableArrayList("state_key_list");
        if (list != null) {
            // Rebuilds through addLog and addHeader rather than copying the saved list, so
            // headerPositions is recomputed against the current header view count. addHeader needs
            // listView, so this works only after onCreateView.
            for (Parcelable item : list) {
                if (item instanceof TrainingLog) {
                    addLog((TrainingLog) item);
                } else if (item instanceof TrainingLogHeader) {
                    TrainingLogHeader header = (TrainingLogHeader) item;
                    addHeader(header.getExerciseId(), header.getExerciseName(), header.getWorkoutGroupColour());
                }
            }
            refreshList();
        }
        // Comes after refreshList because setEditMode does nothing until an adapter is bound. With
        // no saved list and no adapter yet, the saved edit mode is dropped.
        setEditMode(state.getBoolean("state_key_is_edit_mode_enabled"));
    }

    protected ArrayList<Parcelable> getListItems() {
        return listItems;
    }

    protected int getHeaderCount() {
        return headerPositions.size();
    }

    protected boolean anyHasComment(List<TrainingLog> logs) {
        for (TrainingLog log : logs) {
            if (log.hasComment()) {
                return true;
            }
        }
        return false;
    }

    protected boolean anyHasWorkoutGroup(List<TrainingLog> logs) {
        for (TrainingLog log : logs) {
            if (log.getWorkoutGroupId() > 0) {
                return true;
            }
        }
        return false;
    }

    protected int getExerciseLogCount() {
        if (listView != null) {
            // Every header has an entry in headerPositions, so rows minus headers gives logs: 2
            // headers and 5 logs give 7 - 2 = 5. Before the view exists the count is 0.
            return listItems.size() - headerPositions.size();
        }
        return 0;
    }

    protected TreeSet<Long> getExerciseIds(List<TrainingLog> logs) {
        // Sorted and free of duplicates: three logs of exercise 4 and one of exercise 2 yield {2,
        // 4}.
        TreeSet<Long> ids = new TreeSet<>();
        for (TrainingLog log : logs) {
            ids.add(log.getExerciseId());
        }
        return ids;
    }

    protected List<TrainingLog> getCheckedLogs() {
        List<TrainingLog> logs = new ArrayList<>();
        // Checked positions are in ListView terms, header views included, so each item is fetched
        // from the ListView rather than indexed into listItems. Checked header rows are dropped by
        // the type test.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                Object item = listView.getItemAtPosition(i);
                if (item instanceof TrainingLog) {
                    logs.add((TrainingLog) item);
                }
            }
        }
        return logs;
    }

    protected List<TrainingLog> getLogs() {
        List<TrainingLog> logs = new ArrayList<>();
        for (Object item : listItems) {
            if (item instanceof TrainingLog) {
                logs.add((TrainingLog) item);
            }
        }
        return logs;
    }

    protected void addLog(TrainingLog log) {
        listItems.add(log);
    }

    protected void addLogs(List<TrainingLog> logs) {
        listItems.addAll(logs);
    }

    protected void addHeader(long exerciseId, String name, int colour) {
        // Counts the ListView's header views first. With the select-all row as the one header view
        // and 3 items already added, the new header sits at 1 + 3 = 4. Header views added later
        // would shift positions already stored.
        int listPosition = listView.getHeaderViewsCount() + listItems.size() + 0;
        headerPositions.put(exerciseId, listPosition);
        listItems.add(new TrainingLogHeader(name, exerciseId, colour));
    }

    protected void addHeaderView(View view) {
        // Added as not selectable. Call it before any addHeader, or the stored header positions no
        // longer match the ListView.
        listView.addHeaderView(view, null, false);
    }

    protected void refreshList() {
        // A new adapter is built on every refresh and replaces the earlier one, so setEditMode and
        // applyEdits act on the latest adapter.
        bindAdapter(listItems);
        setEmptyState(listItems.isEmpty());
        // Select-all is offered only when there are two or more exercise sections.
        setSelectAllVisible(getHeaderCount() > 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // Called even without saved state, so implementations receive null on a first launch.
        onRestoreViewState(savedInstanceState);
        setupDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_training_log_list, container, false);
        setupListView(rootView);
        initButtons(rootView);
        return rootView;
    }

    protected void setEmptyState(boolean isEmpty) {
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void setupDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(getDialogTitleResId());
            dialog.setCanceledOnTouchOutside(false);
            // handleBack is registered as the dismiss callback, so closing the dialog goes through
            // the edit-mode and discard steps.
            DialogUtils.setDismissListener(dialog, () -> handleBack());
        }
    }

    private void setupListView(View rootView) {
        emptyTextView = rootView.findViewById(R.id.logs_empty);
        emptyTextView.setText(getEmptyMessageResId());
        listView = rootView.findViewById(R.id.logs_list);
        // In multiple choice mode the ListView flips an item's checked state before calling
        // itemClickListener, so the listener reads the new state.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setItemsCanFocus(false);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void addSelectAllHeader(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.header_select_all, null);
        selectAllContainer = ViewUtils.findView(header, R.id.select_all_container);
        selectAllContainer.setOnClickListener(v -> onSelectAllClick(v));
        selectAllCheckBox = ViewUtils.findView(header, R.id.select_all_check_box);
        // Only the checkbox is restored here; the list items themselves come back later in
        // restoreState.
        if (savedInstanceState != null) {
            boolean isChecked = savedInstanceState.getBoolean("select_all_checked");
            selectAllCheckBox.setChecked(isChecked);
        }
        // Runs from onViewCreated, before onActivityCreated restores items, so this header view is
        // already counted when addHeader computes positions.
        listView.addHeaderView(header, null, false);
    }

    private void initButtons(View rootView) {
        viewModeButtons = rootView.findViewById(R.id.logs_buttons);
        editModeButtons = rootView.findViewById(R.id.logs_edit_buttons);
        editModeButtons.findViewById(R.id.logs_done_button).setOnClickListener(v -> exitEditMode(v));
        if (addButtonVisible) {
            setSecondaryButton(R.string.edit, v -> enterEditMode(v));
        }
    }

    private void exitEditMode(View unused) {
        setEditMode(false);
    }

    private void enterEditMode(View unused) {
        setEditMode(true);
    }

    protected void setEditMode(boolean edit) {
        // Does nothing until both the list and the adapter exist, and editMode keeps its old value
        // in that case.
        if (listView != null && adapter != null) {
            adapter.setEditMode(edit);
            viewModeButtons.setVisibility(edit ? View.GONE : View.VISIBLE);
            editModeButtons.setVisibility(edit ? View.VISIBLE : View.GONE);
            // In edit mode taps open editors instead of toggling checks.
            listView.setChoiceMode(edit ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
            // Select-all is disabled in edit mode, and its click path also checks editMode through
            // selectAllIfViewMode.
            selectAllCheckBox.setEnabled(!edit);
            editMode = edit;
        }
    }

    protected void setAddButtonVisible(boolean visible) {
        addButtonVisible = visible;
    }

    protected void setPrimaryButton(int textResId, View.OnClickListener listener) {
        setupButton(R.id.logs_primary_button, textResId, listener);
    }

    protected void setSecondaryButton(int textResId, View.OnClickListener listener) {
        setupButton(R.id.logs_secondary_button, textResId, listener);
    }

    protected void setTertiaryButton(int textResId, View.OnClickListener listener) {
        setupButton(R.id.logs_tertiary_button, textResId, listener);
    }

    private void setupButton(int id, int textResId, View.OnClickListener listener) {
        // rootView must already be inflated, so the button setters work only from onCreateView
        // onward.
        Button button = rootView.findViewById(id);
        button.setText(textResId);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreState appends each saved item again in the new instance, recomputing header
        // positions as it goes.
        outState.putParcelableArrayList("state_key_list", listItems);
        outState.putBoolean("state_key_is_edit_mode_enabled", editMode);
        // selectAllCheckBox is created in onViewCreated, so saving needs the view to have been
        // created.
        outState.putBoolean("select_all_checked", selectAllCheckBox.isChecked());
    }

    protected void setSelectAllVisible(boolean visible) {
        selectAllContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindAdapter(List<Parcelable> items) {
        adapter = new TrainingLogAdapter(getActivity(), getFragmentManager(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSelectAllHeader(savedInstanceState);
    }

    private void toggleSelectAll() {
        // Checks every row unless all sections are already fully checked, in which case it
        // unchecks every row.
        setAllChecked(!allItemsChecked());
    }

    private void selectAllIfViewMode() {
        if (!editMode) {
            toggleSelectAll();
        }
    }

    protected void setAllChecked(boolean checked) {
        // Runs over every ListView position, header views included. The select-all box is set
        // directly rather than recomputed.
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, checked);
        }
        selectAllCheckBox.setChecked(checked);
    }

    private void checkExerciseItems(long exerciseId, int headerPosition, boolean checked) {
        // Walks forward from the header; other headers are skipped and the first log of a
        // different exercise ends the walk. With a header at 1, logs at 2 and 3, a header at 4 and
        // another exercise's log at 5, positions 2 and 3 are set, 4 is skipped and 5 stops the
        // walk.
        for (int i = headerPosition + 1; i < listView.getCount(); i++) {
            Object item = listView.getItemAtPosition(i);
            if (!(item instanceof TrainingLog)) {
                continue;
            }
            if (((TrainingLog) item).getExerciseId() != exerciseId) {
                break;
            }
            listView.setItemChecked(i, checked);
        }
    }

    private void setSectionChecked(long exerciseId, boolean checked) {
        // exerciseId needs an entry from addHeader, since the looked-up position is unboxed
        // directly.
        int headerPosition = (headerPositions.get(exerciseId)).intValue();
        // Unchecking any log unchecks its header. Checking a log checks the header only once every
        // log in the section is checked.
        if (!checked) {
            if (listView.isItemChecked(headerPosition)) {
                listView.setItemChecked(headerPosition, false);
            }
        } else if (isSectionChecked(headerPosition)) {
            listView.setItemChecked(headerPosition, true);
        }
    }

    private boolean isSectionChecked(int headerPosition) {
        int lastItemIndex = findSectionEnd(headerPosition);
        // A section with no logs counts as checked, since the loop body never runs.
        for (int i = headerPosition + 1; i <= lastItemIndex; i++) {
            if (!listView.isItemChecked(i)) {
                return false;
            }
        }
        return true;
    }

    // Last list position of the section that starts at the given header position
    private int findSectionEnd(int headerPosition) {
        // Relies on the LinkedHashMap iterating in insertion order, which addHeader makes
        // ascending, so the first larger position is the next header. With headers at 1 and 4 in
        // an 8-row list, section 1 ends at 3 and section 4 ends at 7.
        int lastIndex = listView.getCount() - 1;
        for (Map.Entry<Long, Integer> entry : headerPositions.entrySet()) {
            int position = entry.getValue();
            if (position > headerPosition) {
                return position - 1;
            }
        }
        return lastIndex;
    }

    private boolean allItemsChecked() {
        // With no headers this returns true.
        for (Map.Entry<Long, Integer> entry : headerPositions.entrySet()) {
            if (!isSectionChecked(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    private void updateSelectAllCheckbox() {
        boolean allChecked = allItemsChecked();
        selectAllCheckBox.setChecked(allChecked);
    }

    private void showEditDialog(List<TrainingLog> logs) {
        if (logs.isEmpty()) {
            return;
        }
        // Every log in the batch is bound against the first log's exercise, and both callers pass
        // logs of a single exercise.
        Exercise exercise = getExercise(logs.get(0).getExerciseId());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_edit_sets, null);
        ViewGroup container = ViewUtils.findView(dialogView, R.id.edit_sets_container);
        ScrollView scrollView = ViewUtils.findView(dialogView, R.id.edit_sets_scroll_view);
        List<TrainingLogEditView> editViews = new ArrayList<>();
        List<EditText> allFields = new ArrayList<>();
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        boolean multiple = logs.size() > 1;
        for (int i = 0; i < logs.size(); i++) {
            TrainingLog log = logs.get(i);
            if (multiple) {
                View label = inflater.inflate(R.layout.row_set_label, container, false);
                TextView labelText = ViewUtils.findView(label, R.id.set_label_text);
                // Labels are numbered from 1 in list order. The per-set delete control is made
                // INVISIBLE, so it is hidden but still keeps its space.
                labelText.setText(getString(R.string.training_log_comments_item_header, String.valueOf(i + 1)));
                label.findViewById(R.id.set_label_delete).setVisibility(View.INVISIBLE);
                container.addView(label);
            }
            TrainingLogEditView editView = new TrainingLogEditView(getActivity());
            editView.setPadding(0, 0, 0, spacing);
            editView.bind(log, exercise);
            editViews.add(editView);
            allFields.addAll(editView.getEditTexts());
            container.addView(editView);
        }
        // Posted so the scroll reset runs after the added views are laid out, leaving the dialog
        // at the first set.
        scrollView.post(() -> scrollView.setScrollY(0));
        // The keyboard action on each field moves focus to the next field
        for (int i = 0; i < allFields.size() - 1; i++) {
            // Pairs each field with the one after it across all sets, so the action on the last
            // field of one set moves focus to the first field of the next. The very last field
            // keeps its default action.
            EditText current = allFields.get(i);
            EditText next = allFields.get(i + 1);
            current.setOnEditorActionListener((v, actionId, event) -> {
                next.requestFocus();
                return true;
            });
        }
        DialogBuilder builder = new DialogBuilder(getContext());
        builder.setTitle(multiple ? R.string.edit_sets_title : R.string.edit_set_title);
        builder.setView(dialogView);
        // OK applies valid values. Cancel and the dismiss callback below both check every editor
        // for unsaved changes before closing.
        builder.setPositiveButton(R.string.ok, createSaveListener(logs, editViews));
        builder.setCancelButton(R.string.cancel, (dialogInterface, which) -> dismissIfUnchanged((AlertDialog) dialogInterface, editViews));
        Dialog dialog = builder.create();
        dialog.show();
        // Registered after show(). If any editor has unsaved changes it raises the discard prompt,
        // otherwise it dismisses the edit dialog.
        DialogUtils.setDismissListener(dialog, () -> {
            for (TrainingLogEditView editView : editViews) {
                if (editView.hasUnsavedChanges()) {
                    showDiscardDialog(dialog);
                    return;
                }
            }
            dialog.dismiss();
        });
        DialogSizer.forDialog(dialog).useMinWidth().applySize();
    }

    private void dismissIfUnchanged(Dialog dialog, List<TrainingLogEditView> editViews) {
        for (TrainingLogEditView editView : editViews) {
            if (editView.hasUnsavedChanges()) {
                showDiscardDialog(dialog);
                return;
            }
        }
        dialog.dismiss();
    }

    private void showHeaderEditDialog(TrainingLogHeader header, int position) {
        List<TrainingLog> logs = new ArrayList<>();
        long exerciseId = header.getExerciseId();
        // Collects the section's logs the same way checkExerciseItems walks it: other headers are
        // skipped and the first log of another exercise stops the walk.
        for (int i = position + 1; i < listView.getCount(); i++) {
            Object item = listView.getItemAtPosition(i);
            if (!(item instanceof TrainingLog)) {
                continue;
            }
            TrainingLog log = (TrainingLog) item;
            if (log.getExerciseId() != exerciseId) {
                break;
            }
            logs.add(log);
        }
        showEditDialog(logs);
    }

    private void showSingleLogEditor(TrainingLog log) {
        List<TrainingLog> singleList = new ArrayList<>();
        singleList.add(log);
        showEditDialog(singleList);
    }

    private void showDiscardConfirm() {
        // The positive button only closes this prompt; the negative one runs dismiss().
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_unsaved_changes_title).setMessage(R.string.dialog_unsaved_changes_message)
                .setPositiveButton(R.string.dialog_button_cancel, null).setNegativeButton(R.string.dialog_button_discard, (dialog, which) -> dismiss())
                .create().show();
    }

    private void showDiscardDialog(Dialog dialog) {
        // Discard closes only the given edit dialog, not this fragment; Cancel leaves the edit
        // dialog open.
        new AlertDialog.Builder(getContext()).setTitle(R.string.dialog_unsaved_changes_title).setMessage(R.string.dialog_unsaved_changes_message)
                .setPositiveButton(R.string.dialog_button_cancel, null).setNegativeButton(R.string.dialog_button_discard, (dialog2, which) -> dismiss(dialog, dialog2, which))
                .create().show();
    }

    /**
     * Its parameters match the click listener's, but only the captured edit dialog is used.
     */
    private static void dismiss(Dialog dialog, DialogInterface unused, int which) {
        dialog.dismiss();
    }

    private Exercise getExercise(long exerciseId) {
        // A null result from the DAO is stored too, but get returns null for it, so that id is
        // looked up again next time.
        Exercise exercise = exerciseCache.get(exerciseId);
        if (exercise == null) {
            ExerciseDao dao = new ExerciseDao(getActivity());
            exercise = dao.getById(exerciseId);
            exerciseCache.put(exerciseId, exercise);
        }
        return exercise;
    }

    private DialogInterface.OnClickListener createSaveListener(List<TrainingLog> logs, List<TrainingLogEditView> editViews) {
        return (dialog, which) -> applyEdits(editViews, logs);
    }

    private void applyEdits(List<TrainingLogEditView> editViews, List<TrainingLog> logs) {
        // editViews and logs share indexes because showEditDialog built one editor per log, in
        // order. Invalid values are skipped for that log alone while the others are still applied.
        for (int i = 0; i < editViews.size(); i++) {
            TrainingLogEditView editView = editViews.get(i);
            TrainingLog log = logs.get(i);
            TrainingLogFieldValues values = editView.getCurrentFieldValues();
            if (values.isValid()) {
                values.populate(log);
                hasEdits = true;
            }
        }
        // Redraws the rows so changed values show; skipped if no adapter has been bound.
        BaseAdapter logAdapter = adapter;
        if (logAdapter != null) {
            logAdapter.notifyDataSetChanged();
        }
    }

    private boolean hasEditsPending() {
        return hasEdits;
    }

    private void onSelectAllClick(View v) {
        selectAllIfViewMode();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In edit mode a tap opens an editor for the section or the tapped log. In view mode
            // it spreads the new check state from a header down to its logs, or from a log up to
            // its header, then syncs select-all.
            Object item = listView.getItemAtPosition(position);
            if (editMode) {
                if (item instanceof TrainingLogHeader) {
                    TrainingLogHeader header = (TrainingLogHeader) item;
                    showHeaderEditDialog(header, position);
                } else if (item instanceof TrainingLog) {
                    showSingleLogEditor((TrainingLog) item);
                }
            } else {
                boolean checked = listView.isItemChecked(position);
                if (item instanceof TrainingLogHeader) {
                    TrainingLogHeader header = (TrainingLogHeader) item;
                    checkExerciseItems(header.getExerciseId(), position, checked);
                } else if (item instanceof TrainingLog) {
                    setSectionChecked(((TrainingLog) item).getExerciseId(), checked);
                }
                updateSelectAllCheckbox();
            }
        }
    };
}
