/*
 * Provides a dialog for creating, copying or editing a workout group: a name, a colour, auto-jump
 * and rest-timer flags, and an ordered list of exercises. Each factory method stores one set of
 * arguments. onCreate reads them and loads the group to edit or copy, and onActivityCreated fills
 * the views from that group or from DAO defaults. While the fragment is resumed, exercises arrive
 * as bus events from a picker dialog and are kept in the exercises list, in step with rows in
 * exerciseContainer. Saving checks the name, then inserts or updates the group together with one
 * row per exercise, refreshes the parent list and notifies the attached activity.
 */
package app.lannoza;

import com.squareup.otto.Subscribe;

import app.fenvinia.GroupExercisePickerFragment;

import app.db.ExerciseDao;
import app.db.WorkoutGroupDao;
import app.db.WorkoutGroupExerciseDao;

import app.ui.adapter.ColorPickerAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleButton;
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableLinearLayoutWithCheckableChildren;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupDefaultValues;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForGroupEvent;
import com.github.talderia.galtavo.model.event.WorkoutGroupEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.ConfirmationDialog;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.LongCollectionUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkoutGroupAddEditFragment extends DialogFragment {

    private View.OnClickListener colourClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showColourPicker();
        }
    };

    private View.OnClickListener autoJumpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleAutoJump();
        }
    };

    private View.OnClickListener autoJumpHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAutoJumpHelp();
        }
    };

    private View.OnClickListener restTimerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleRestTimer();
        }
    };

    private CheckableLinearLayoutWithCheckableChildren autoJumpCheckBox;
    /**
     * The checked state of these layouts is what save reads; the rest-timer box is stored
     * inverted, so checked means auto-start is off.
     */
    private CheckableLinearLayoutWithCheckableChildren restTimerCheckBox;

    private View.OnClickListener restTimerHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRestTimerHelp();
        }
    };

    private View.OnClickListener detailsToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleDetails();
        }
    };

    private View.OnClickListener addExerciseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showExerciseSelectDialog();
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeleteConfirmation();
        }
    };

    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveWorkoutGroup();
        }
    };

    private EditText nameEdit;
    private CircleButton colourButton;
    private ViewGroup exerciseContainer;
    private View detailsView;

    /**
     * Exercises currently shown, in the same order as the child rows of exerciseContainer; save
     * builds the stored exercise rows from this list.
     */
    private List<Exercise> exercises;

    /**
     * Read from the arguments; Bundle.getLong yields 0 when the key is missing, so only a positive
     * value selects edit mode. Also compared against today's group membership when an exercise is
     * picked.
     */
    private long workoutGroupId;
    /**
     * Set only in edit mode; when non-null it also supplies the routine section id instead of the
     * argument.
     */
    private WorkoutGroup workoutGroup;
    /**
     * Exercises to preselect for a new group, read by loadDefaultValues; stays null if the factory
     * did not set it.
     */
    private long[] exerciseIds;
    /**
     * Section from the arguments, 0 when absent; ignored once workoutGroup is loaded.
     */
    private long routineSectionId;
    private long copyWorkoutGroupId;
    /**
     * Supplies the starting values when copying; isEditing stays false, so saving creates a new
     * group rather than changing this one.
     */
    private WorkoutGroup copiedWorkoutGroup;

    private WorkoutGroupListener listener;

    /**
     * A routineSectionId above 0 hides the add-exercise button and creates the group with an empty
     * date instead of today's.
     */
    public static WorkoutGroupAddEditFragment newInstanceWithExercises(long[] exerciseIds, long routineSectionId) {
        WorkoutGroupAddEditFragment fragment = new WorkoutGroupAddEditFragment();

        Bundle args = new Bundle();
        args.putLongArray("exercise_ids", exerciseIds);
        args.putLong("routine_section_id", routineSectionId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The form is prefilled from the given group, but saving inserts a new group dated today.
     */
    public static WorkoutGroupAddEditFragment newInstanceCopy(long copyWorkoutGroupId) {
        WorkoutGroupAddEditFragment fragment = new WorkoutGroupAddEditFragment();

        Bundle args = new Bundle();
        args.putLong("copy_workout_group_id", copyWorkoutGroupId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens the form on an existing group and shows the delete button.
     */
    public static WorkoutGroupAddEditFragment newInstanceEdit(long workoutGroupId) {
        WorkoutGroupAddEditFragment fragment = new WorkoutGroupAddEditFragment();

        Bundle args = new Bundle();
        args.putLong("workout_group_id", workoutGroupId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The views exist by now, so they can be filled. Edit mode wins over copy mode, and defaults
     * are used only when neither group was loaded. The details panel's visibility is restored from
     * the saved app setting.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupDialogTitle();

        if (isEditing()) {
            loadWorkoutGroup(workoutGroup);
        } else if (isCopying()) {
            loadWorkoutGroup(copiedWorkoutGroup);
        } else {
            loadDefaultValues();
        }

        setDetailsVisible(AppSettings.isWorkoutGroupSettingsVisible());
    }

    /**
     * The listener is set only if the activity implements WorkoutGroupListener; otherwise the null
     * checks skip every callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof WorkoutGroupListener) {
            listener = (WorkoutGroupListener) activity;
        }
    }

    /**
     * Only the key set by the factory is positive, and the edit id is checked first. The group is
     * looked up here, on the calling thread, so isEditing() already holds when onCreateView
     * decides whether to show the delete button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            exerciseIds = args.getLongArray("exercise_ids");
            routineSectionId = args.getLong("routine_section_id");
            workoutGroupId = args.getLong("workout_group_id");
            copyWorkoutGroupId = args.getLong("copy_workout_group_id");

            if (workoutGroupId > 0) {
                WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(getActivity());
                workoutGroup = workoutGroupDao.findGroupById(workoutGroupId);
            } else if (copyWorkoutGroupId > 0) {
                WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(getActivity());
                copiedWorkoutGroup = workoutGroupDao.findGroupById(copyWorkoutGroupId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View fragmentView = inflater.inflate(R.layout.workout_group_add_edit_layout, container, false);

        nameEdit = ViewUtils.findView(fragmentView, R.id.name);

        colourButton = ViewUtils.findView(fragmentView, R.id.colour);
        colourButton.setOnClickListener(colourClickListener);

        detailsView = ViewUtils.findView(fragmentView, R.id.details);
        exerciseContainer = ViewUtils.findView(fragmentView, R.id.exercises);

        autoJumpCheckBox = ViewUtils.findView(fragmentView, R.id.auto_jump);
        autoJumpCheckBox.setOnClickListener(autoJumpClickListener);

        restTimerCheckBox = ViewUtils.findView(fragmentView, R.id.rest_timer);
        restTimerCheckBox.setOnClickListener(restTimerClickListener);

        View colourClickPaddingPlaceholder = ViewUtils.findView(fragmentView, R.id.colour_click_padding_placeholder);
        ViewUtils.setExpandedTouchDelegate(colourClickPaddingPlaceholder, colourButton);
        ViewUtils.findView(fragmentView, R.id.toggle_details).setOnClickListener(detailsToggleListener);

        View addExerciseButton = ViewUtils.findView(fragmentView, R.id.add_exercise);
        // Groups in a routine section cannot gain exercises here. For edits the section comes from
        // the loaded group, so for example an edited group with section 3 hides the button.
        addExerciseButton.setVisibility(hasRoutineSection() ? View.GONE : View.VISIBLE);
        addExerciseButton.setOnClickListener(addExerciseListener);

        ViewUtils.findView(fragmentView, R.id.auto_jump_help).setOnClickListener(autoJumpHelpListener);
        ViewUtils.findView(fragmentView, R.id.rest_timer_help).setOnClickListener(restTimerHelpListener);
        ViewUtils.findView(fragmentView, R.id.cancel).setOnClickListener(cancelListener);

        View deleteButton = ViewUtils.findView(fragmentView, R.id.delete);
        deleteButton.setOnClickListener(deleteListener);
        // Delete makes sense only for a stored group, so it is hidden when adding or copying.
        deleteButton.setVisibility(isEditing() ? View.VISIBLE : View.GONE);

        ViewUtils.findView(fragmentView, R.id.save).setOnClickListener(saveListener);

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so selection events are received only while this
        // fragment is resumed.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    /**
     * Handles a pick from the exercise picker in three steps. A duplicate id only shows a toast.
     * An exercise that today belongs to a different group asks for confirmation. Anything else is
     * added and the picker is closed. Example: while editing group 5, an exercise in group 7 today
     * opens the dialog, while one already in group 5 is added directly. When creating,
     * workoutGroupId is 0, so any membership today triggers the dialog.
     */
    @Subscribe
    public void onExerciseSelectedEvent(ExerciseSelectedForGroupEvent event) {
        Exercise selectedExercise = event.getExercise();

        if (exercises == null) {
            // Ensures addExerciseView can append even if no list was set before the first pick.
            exercises = new ArrayList<>();
        }

        // Confirm the exercise isn't already in the list
        for (Exercise exercise : exercises) {
            if (exercise.getId() == selectedExercise.getId()) {
                String message = getString(R.string.workout_group_exercise_already_added, selectedExercise.getName());
                ToastUtils.showToastText(getActivity(), message);
                return;
            }
        }

        // See if the exercise is already in another workout group
        String today = App.getCurrentDate();
        WorkoutGroupExerciseDao workoutGroupExerciseDao = new WorkoutGroupExerciseDao(getActivity());
        WorkoutGroupExercise workoutGroupExercise = workoutGroupExerciseDao
                .getByExerciseAndDate(selectedExercise.getId(), today)
                .orNull();

        // A lookup miss gives null through orNull(), which falls through to a plain add.
        if (workoutGroupExercise != null && workoutGroupExercise.getWorkoutGroupId() != workoutGroupId) {
            showExerciseInOtherGroupDialog(selectedExercise);
            return;
        }

        addExercise(selectedExercise);
    }

    /**
     * Shared by the direct path and the confirmation callback; it closes the picker by the same
     * tag that showExerciseSelectDialog used to open it.
     */
    private void addExercise(Exercise selectedExercise) {
        addExerciseView(selectedExercise);
        FragmentUtils.dismissDialogFragment(getFragmentManager(), "select_exercise_dialog_fragment");
    }

    /**
     * The row is inflated with the container as parent for layout params but is not attached until
     * addView. The row and the list entry are appended together so they stay aligned. The
     * exercises list must be non-null when this runs.
     */
    private void addExerciseView(final Exercise exercise) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.workout_group_exercise_layout, exerciseContainer, false);

        View removeButton = ViewUtils.findView(view, R.id.remove);
        removeButton.setOnClickListener(createRemoveClickListener(view, exercise));

        TextView textView = ViewUtils.findView(view, R.id.exercise_name);
        textView.setText(exercise.getName());

        exerciseContainer.addView(view);
        exercises.add(exercise);
    }

    /**
     * Captures this row and its exercise, so confirming removes exactly that pair.
     */
    private View.OnClickListener createRemoveClickListener(final View exerciseView, final Exercise exercise) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveExerciseDialog(exerciseView, exercise);
            }
        };
    }
    
    /**
     * Builds a fresh group from the form values. Routine-section groups get an empty date, others
     * today's date. Only a successful insert refreshes the parent list, shows a toast, posts a
     * WorkoutGroupEvent, calls the listener and dismisses; on failure the dialog stays open with
     * no message.
     */
    private void createWorkoutGroup(String name, int colour, boolean autoJumpEnabled, boolean restTimerEnabled) {
        WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(getActivity());
        WorkoutGroup workoutGroup = new WorkoutGroup();
        workoutGroup.setName(name);
        workoutGroup.setColour(colour);
        // The flags are stored as 1 or 0 ints.
        workoutGroup.setAutoJumpEnabled(autoJumpEnabled ? 1 : 0);
        workoutGroup.setRestTimerAutoStartEnabled(restTimerEnabled ? 1 : 0);
        workoutGroup.setDate(hasRoutineSection() ? "" : App.getCurrentDate());
        workoutGroup.setRoutineSectionId(getRoutineSectionId());

        List<WorkoutGroupExercise> workoutGroupExercises = buildWorkoutGroupExercises(workoutGroup);

        if (workoutGroupDao.insertWithExercises(workoutGroup, workoutGroupExercises).isSuccess()) {
            refreshParentList();
            ToastUtils.showToast(getActivity(), R.string.workout_group_exercise_create_success);
            InstanceHolder.getInstance().post(new WorkoutGroupEvent(workoutGroup));

            if (listener != null) {
                listener.onWorkoutGroupAdded(workoutGroup);
            }

            dismiss();
        }
    }

    private long getRoutineSectionId() {
        // The edited group's section takes precedence over the argument, so edits keep their
        // original section.
        return workoutGroup != null ? workoutGroup.getRoutineSectionId() : routineSectionId;
    }

    private boolean hasRoutineSection() {
        return getRoutineSectionId() > 0;
    }

    /**
     * Produces one row per listed exercise, in list order, copying the group's id, date and
     * section id into each. An empty exercise list yields an empty result.
     */
    private List<WorkoutGroupExercise> buildWorkoutGroupExercises(WorkoutGroup workoutGroup) {
        List<WorkoutGroupExercise> workoutGroupExercises = new ArrayList<>();

        for (Exercise exercise : exercises) {
            WorkoutGroupExercise workoutGroupExercise = new WorkoutGroupExercise();
            workoutGroupExercise.setWorkoutGroupId(workoutGroup.getId());
            workoutGroupExercise.setDate(workoutGroup.getDate());
            workoutGroupExercise.setExerciseId(exercise.getId());
            workoutGroupExercise.setRoutineSectionId(workoutGroup.getRoutineSectionId());
            workoutGroupExercises.add(workoutGroupExercise);
        }
        return workoutGroupExercises;
    }

    /**
     * Reachable only in edit mode, since the delete button is hidden otherwise. The dialog is
     * dismissed before the listener is told about the deletion.
     */
    private void deleteWorkoutGroup() {
        WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(getActivity());

        if (workoutGroupDao.deleteById(workoutGroup.getId())) {
            refreshParentList();
            ToastUtils.showToast(getActivity(), R.string.workout_group_exercise_delete_success);

            dismiss();

            if (listener != null) {
                listener.onWorkoutGroupDeleted(workoutGroup);
            }
        }
    }
    
    private void loadDefaultValues() {
        WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(getActivity());
        // Defaults depend on today's date and the section; the exercises come from the preselected
        // ids.
        WorkoutGroupDefaultValues defaultValues = workoutGroupDao.defaultValues(App.getCurrentDate(),
                getRoutineSectionId());

        ExerciseDao exerciseDao = new ExerciseDao(getActivity());
        List<Exercise> exercises = exerciseDao.getByIds(exerciseIds);

        setName(defaultValues.getName());
        setColour(defaultValues.getColour());
        setAutoJumpChecked(defaultValues.isAutoJumpEnabled());
        // Inverted because a checked rest-timer box means auto-start is disabled.
        setRestTimerChecked(!defaultValues.isRestTimerAutoStartEnabled());
        setExercises(exercises);
    }

    /**
     * Used for both edit and copy. The group holds only id and name pairs, so the ids are
     * extracted and the full Exercise objects are reloaded through the DAO before the views are
     * filled.
     */
    private void loadWorkoutGroup(WorkoutGroup workoutGroup) {
        long[] exerciseIds = LongCollectionUtils.toLongArray(CollectionUtils.mapToList(workoutGroup.getExerciseIdNamePairs(),
                new Mapper<IdNamePair, Long>() {
                    @Override
                    public Long map(IdNamePair value) {
                        return value.getId();
                    }
                }));

        ExerciseDao exerciseDao = new ExerciseDao(getActivity());
        List<Exercise> exercises = exerciseDao.getByIds(exerciseIds);

        setName(workoutGroup.getName());
        setColour(workoutGroup.getColour());
        setAutoJumpChecked(workoutGroup.isAutoJumpEnabled());
        setRestTimerChecked(!workoutGroup.isRestTimerAutoStartEnabled());
        setExercises(exercises);
    }

    /**
     * The title follows edit, then copy, then add. getDialog() returns null when the fragment is
     * not shown as a dialog, and then nothing is set. Touching outside does not close the form.
     */
    private void setupDialogTitle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            int titleId = isEditing() ? R.string.workout_group_exercise_edit_title :
                    isCopying() ? R.string.workout_group_exercise_copy_title :
                    R.string.workout_group_exercise_add_title;
            dialog.setTitle(getString(titleId));
            dialog.setCanceledOnTouchOutside(false);
            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .applySize();
        }
    }

    /**
     * Looks up the fragment by tag and reloads its groups; it does nothing when no fragment has
     * that tag.
     */
    private void refreshParentList() {
        ExerciseGroupsFragment fragment = FragmentUtils.findFragment(getFragmentManager(),
                "workout_group_dialog_fragment");
        if (fragment != null) {
            fragment.reloadGroups();
        }
    }

    /**
     * Trims the name and rejects it when empty. A name passes if, in edit mode, it equals the
     * group's current name, or if no group with that name exists for today and this section.
     * Example: keeping "Legs" while editing "Legs" skips the lookup; renaming to an existing
     * "Arms" animates the field and shows the name-in-use toast.
     */
    private void saveWorkoutGroup() {
        String name = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ViewUtils.startViewAnimation(nameEdit);
            ToastUtils.showToast(getActivity(), R.string.workout_group_exercise_exercise_group_no_name);
            return;
        }

        if ((isEditing() && name.equals(workoutGroup.getName()))
                || !new WorkoutGroupDao(getActivity()).existsGroup(name, App.getCurrentDate(), getRoutineSectionId())) {
            int colour = colourButton.getCircleColor();
            boolean autoJumpEnabled = autoJumpCheckBox.isChecked();
            // The checkbox is turned back into the stored flag: unchecked means auto-start is on.
            boolean restTimerEnabled = !restTimerCheckBox.isChecked();

            if (isEditing()) {
                updateWorkoutGroup(name, colour, autoJumpEnabled, restTimerEnabled);
            } else {
                createWorkoutGroup(name, colour, autoJumpEnabled, restTimerEnabled);
            }
        } else {
            ViewUtils.startViewAnimation(nameEdit);
            ToastUtils.showToast(getActivity(), R.string.workout_group_exercise_name_in_use);
        }
    }
    
    private void setAutoJumpChecked(boolean checked) {
        autoJumpCheckBox.setChecked(checked);
    }

    private void setColour(int colour) {
        colourButton.setColor(colour);
    }

    private void setExercises(List<Exercise> exercises) {
        // Bypasses the check for an already added exercise.
        this.exercises = new ArrayList<>();
        exerciseContainer.removeAllViews();
        for (Exercise exercise : exercises) {
            addExerciseView(exercise);
        }
    }

    private void setName(String name) {
        nameEdit.setText(name);
    }
    
    private void setRestTimerChecked(boolean checked) {
        restTimerCheckBox.setChecked(checked);
    }

    private void setDetailsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        detailsView.setVisibility(visibility);
    }

    private boolean isEditing() {
        // Requires a positive id, so a lookup that returned no stored group does not count as
        // editing.
        return workoutGroup != null && workoutGroup.getId() > 0;
    }
    
    private boolean isCopying() {
        return copiedWorkoutGroup != null && copiedWorkoutGroup.getId() > 0;
    }

    private void showAutoJumpHelp() {
        // Convert HTML entities to unicode characters
        Spanned html = Html.fromHtml(getString(R.string.workout_group_exercise_auto_jump_help_text));

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.workout_group_exercise_auto_jump_help_title)
                .setMessage(html)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Shows the fixed palette WorkoutGroupDao.colours with the current colour preselected. OK
     * applies the selection only when getSelectedItem() is non-null; Cancel changes nothing.
     */
    private void showColourPicker() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.color_gallery_layout, null);

        final ColorPickerAdapter adapter = new ColorPickerAdapter(getActivity(), WorkoutGroupDao.colours);
        adapter.selectColor(colourButton.getCircleColor());
        GridView gridView = ViewUtils.findView(dialogView, R.id.color_gridview);
        gridView.setAdapter(adapter);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.workout_group_exercise_select_colour)
                .setView(dialogView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer color = adapter.getSelectedItem();
                        if (color != null) {
                            setColour(color);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }
    
    private void showDeleteConfirmation() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.workout_group_exercise_delete_confirmation_title)
                .setMessage(R.string.workout_group_exercise_delete_confirmation_message)
                .setPositiveButton(R.string.delete_exercise, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWorkoutGroup();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * The exercise is added only if the user confirms; otherwise the picker stays open.
     */
    private void showExerciseInOtherGroupDialog(final Exercise exercise) {
        String title = getString(R.string.workout_group_exercise_exercise_other_group_title);
        Spanned spanned = Html.fromHtml(getString(R.string.workout_group_exercise_exercise_other_group_message, exercise.getName()));

        ConfirmationDialog.create(getActivity(), title, spanned, new ConfirmationDialog.ConfirmationDialogCallback() {
            @Override
            public void onConfirm() {
                addExercise(exercise);
            }
        }).show();
    }

    /**
     * The tag here must match the one addExercise dismisses.
     */
    private void showExerciseSelectDialog() {
        GroupExercisePickerFragment fragment = GroupExercisePickerFragment.newInstance();
        FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "select_exercise_dialog_fragment");
    }

    private void showRemoveExerciseDialog(final View exerciseView, final Exercise exercise) {
        Spanned spanned = Html.fromHtml(getString(R.string.workout_group_exercise_exercise_remove_message, exercise.getName()));

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.workout_group_exercise_exercise_remove_title)
                .setMessage(spanned)
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeExercise(exerciseView, exercise);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void showRestTimerHelp() {
        // Convert HTML entities to unicode characters
        Spanned html = Html.fromHtml(getString(R.string.workout_group_exercise_rest_timer_help_text));

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.workout_group_exercise_rest_timer_help_title)
                .setMessage(html)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * List.remove(Object) removes the first element equal to the given exercise; the row view is
     * removed separately to keep the two aligned.
     */
    private void removeExercise(View exerciseView, Exercise exercise) {
        exercises.remove(exercise);
        exerciseContainer.removeView(exerciseView);
    }

    private void toggleAutoJump() {
        setAutoJumpChecked(!autoJumpCheckBox.isChecked());
    }

    /**
     * The new visibility is saved in AppSettings, so the next dialog opens the same way.
     */
    private void toggleDetails() {
        boolean show = !(detailsView.getVisibility() == View.VISIBLE);
        setDetailsVisible(show);
        AppSettings.setWorkoutGroupSettingsVisible(show);
    }
    
    private void toggleRestTimer() {
        setRestTimerChecked(!restTimerCheckBox.isChecked());
    }

    /**
     * Changes the loaded group in place and rebuilds every exercise row from the current list. On
     * success it behaves like create, except that the dialog is dismissed before the listener
     * runs.
     */
    private void updateWorkoutGroup(String name, int colour, boolean autoJumpEnabled,
                                    boolean restTimerEnabled) {
        workoutGroup.setName(name);
        workoutGroup.setColour(colour);
        workoutGroup.setAutoJumpEnabled(autoJumpEnabled ? 1 : 0);
        workoutGroup.setRestTimerAutoStartEnabled(restTimerEnabled ? 1 : 0);
        
        WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(getActivity());
        List<WorkoutGroupExercise> workoutGroupExercises = buildWorkoutGroupExercises(workoutGroup);

        if (workoutGroupDao.updateWithExercises(workoutGroup, workoutGroupExercises).isSuccess()) {
            refreshParentList();
            ToastUtils.showToast(getActivity(), R.string.workout_group_exercise_update_success);
            InstanceHolder.getInstance().post(new WorkoutGroupEvent(workoutGroup));

            dismiss();

            if (listener != null) {
                listener.onWorkoutGroupUpdated(workoutGroup);
            }
        }
    }

}
