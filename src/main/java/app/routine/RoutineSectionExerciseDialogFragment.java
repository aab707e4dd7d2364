/*
 * Action dialog for one exercise in a routine section, loaded by id from the arguments in
 * onCreate. It offers three actions: populate-sets options, workout-group membership and moving.
 * Each action opens another dialog and then dismisses this one. Row clicks reach the private
 * handlers through small listener classes and the static entry points. The row must be loaded
 * before onActivityCreated and onCreateView read its name and workout group.
 */
package app.routine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.RoutineSectionExerciseDao;
import app.db.WorkoutGroupDao;
import app.lannoza.ExerciseGroupsFragment;
import app.lannoza.WorkoutGroupAddEditFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.ViewUtils;

public class RoutineSectionExerciseDialogFragment extends DialogFragment {

    /**
     * Bundle key holding the routine-section exercise id passed to newInstance.
     */
    private static final String BUNDLE_ROUTINE_SECTION_EXERCISE = "routine_section_exercise";

    /**
     * Fragment tags for the two workout-group dialogs, so each is registered under its own tag.
     */
    private static final String WORKOUT_GROUP_DIALOG_FRAGMENT = "workout_group_dialog_fragment";
    private static final String WORKOUT_GROUP_ADD_EDIT_DIALOG_FRAGMENT = "workout_group_add_edit_dialog_fragment";

    private RoutineSectionExercise routineSectionExercise;

    // Entry points used by the listener classes of this package.
    public static void onWorkoutGroupClick(RoutineSectionExerciseDialogFragment fragment, View view) {
        fragment.onWorkoutGroupRowClick(view);
    }

    public static void onPopulateSetsClick(RoutineSectionExerciseDialogFragment fragment, View view) {
        fragment.showPopulateSetsDialog(view);
    }

    public static void onMoveClick(RoutineSectionExerciseDialogFragment fragment, View view) {
        fragment.showMoveDialog(view);
    }

    public static RoutineSectionExerciseDialogFragment newInstance(long sectionExerciseId) {
        RoutineSectionExerciseDialogFragment fragment = new RoutineSectionExerciseDialogFragment();
        Bundle args = new Bundle();
        args.putLong(BUNDLE_ROUTINE_SECTION_EXERCISE, sectionExerciseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // getLong gives 0 when the key is missing; with no arguments at all the field stays
            // null.
            routineSectionExercise = new RoutineSectionExerciseDao(getContext()).getById(args.getLong(BUNDLE_ROUTINE_SECTION_EXERCISE));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() can be null when the fragment is not shown as a dialog, so the title is set
        // only when one exists.
        if (dialog != null) {
            dialog.setTitle(routineSectionExercise.getExerciseName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_routine_section_exercise_action, container, false);
        // The populate-sets row uses DelegatingClickListener, while the other rows use their
        // dedicated listener classes.
        rootView.findViewById(R.id.populate_sets_row).setOnClickListener(new DelegatingClickListener(this));
        TextView workoutGroupText = ViewUtils.findView(rootView, R.id.workout_group_text_view);
        workoutGroupText.setText(workoutGroupLabel());
        workoutGroupText.setOnClickListener(new WorkoutGroupClickListener(this));
        rootView.findViewById(R.id.move_row).setOnClickListener(new MoveClickListener(this));
        return rootView;
    }

    private String workoutGroupLabel() {
        // A workout group id above zero means the exercise is already grouped, so the remove label
        // is shown; 0 or less shows the add label.
        return (routineSectionExercise.getWorkoutGroupId() > 0) ? getString(R.string.remove_from_workout_group) : getString(R.string.add_to_workout_group);
    }

    private void showPopulateSetsDialog(View view) {
        openPopulateSetsDialog();
    }

    private void onWorkoutGroupRowClick(View view) {
        showWorkoutGroupDialog();
    }

    private void showMoveDialog(View view) {
        openMoveDialog();
    }

    private void showWorkoutGroupDialog() {
        // Counts the groups of the exercise's section to choose the next dialog.
        int workoutGroupCount = new WorkoutGroupDao(getActivity())
                .getBySection(routineSectionExercise.getRoutineSectionId())
                .size();

        DialogFragment dialog;
        String fragmentTag;
        // Example: with 2 groups in the section, ExerciseGroupsFragment opens for this exercise;
        // with 0, WorkoutGroupAddEditFragment opens with an array holding only this exercise's id.
        if (workoutGroupCount > 0) {
            dialog = ExerciseGroupsFragment.newInstanceForRoutineSection(
                    routineSectionExercise.getExerciseName(),
                    routineSectionExercise.getExerciseId(),
                    routineSectionExercise.getRoutineSectionId()
            );
            fragmentTag = WORKOUT_GROUP_DIALOG_FRAGMENT;
        } else {
            dialog = WorkoutGroupAddEditFragment.newInstanceWithExercises(
                    new long[]{ routineSectionExercise.getExerciseId() },
                    routineSectionExercise.getRoutineSectionId()
            );
            fragmentTag = WORKOUT_GROUP_ADD_EDIT_DIALOG_FRAGMENT;
        }

        // Shown on the activity's fragment manager rather than this fragment's child manager, so
        // the new dialog survives the dismiss() that follows.
        FragmentUtils.showDialogFragment(requireActivity().getSupportFragmentManager(), dialog, fragmentTag);
        dismiss();
    }

    private void openPopulateSetsDialog() {
        DialogFragment dialog = PopulateSetsDialogFragment.newInstanceForRoutineSectionExercise(routineSectionExercise.getId());
        // Uses the parent fragment manager for the same reason: this dialog is dismissed right
        // after.
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "routine_section_exercise_populate_sets_type_dialog_fragment");
        dismiss();
    }

    private void openMoveDialog() {
        // MoveSectionDialogFragment is given only the routine-section exercise id.
        DialogFragment dialog = MoveSectionDialogFragment.newInstance(routineSectionExercise.getId());
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "routine_section_exercise_move_dialog_fragment");
        dismiss();
    }

}
