/*
 * Lets the user add exercises to one routine section, or remove them, using the shared exercise
 * picker. Picking an exercise already in the section asks whether to delete it; picking any other
 * exercise opens PopulateSetsDialogFragment for it. The add button opens ExerciseAddEditActivity
 * for a result, and a returned exercise is held as a callback and handled in onResume. While
 * resumed, the fragment is registered on the shared event bus. Category-deleted, exercise-deleted
 * and exercise-edited events make it tell the host activity, through RoutineSectionListener, which
 * sections to refresh.
 */
package app.routine;

import com.squareup.otto.Subscribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.fenvinia.BaseExercisePickerFragment;
import app.fenvinia.ExerciseSelectionListener;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.event.CategoryDeletedEvent;
import com.github.talderia.galtavo.model.event.ExerciseDeletedEvent;
import com.github.talderia.galtavo.model.event.ExerciseEditedEvent;
import com.github.talderia.galtavo.util.Callback;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.Optional;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host activity must implement RoutineSectionListener, since several paths cast
 * requireActivity() to it.
 */
public class RoutineSectionExercisesFragment extends BaseExercisePickerFragment implements ExerciseSelectionListener {
    private static final String KEY_ROUTINE_SECTION_ID = "routine_section_id";
    /**
     * Request code that onActivityResult matches to recognise the add screen's result.
     */
    private static final int ADD_EXERCISE_REQUEST = 101;

    /* Run on resume for an exercise returned from the add exercise screen */
    private Callback pendingExerciseCallback;
    /**
     * Read from the arguments in onCreate. The populate-sets dialog, lookups and deletes use it,
     * and the event handlers use it to find the routine.
     */
    private long routineSectionId;

    public static RoutineSectionExercisesFragment newInstance(long routineSectionId) {
        RoutineSectionExercisesFragment f = new RoutineSectionExercisesFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_ROUTINE_SECTION_ID, routineSectionId);
        f.setArguments(args);

        return f;
    }

    @Override
    protected boolean isAddAllowed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        final View v = inflater.inflate(R.layout.fragment_routine_section_exercises, container, false);

        // The layout's generic positive and negative buttons are relabelled as add and done.
        final Button addButton = v.findViewById(R.id.button_positive);
        addButton.setText(R.string.add_panel_button_exercise);
        addButton.setOnClickListener(new AddExerciseClickListener(this));

        final Button cancelButton = v.findViewById(R.id.button_negative);
        cancelButton.setText(R.string.done);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        return v;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        readArguments();
    }

    @Override
    public void onPause() {
        // Unregistering on pause pairs with registering on resume, so bus events reach the
        // fragment only while it is resumed.
        super.onPause();

        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        InstanceHolder.getInstance().register(this);

        // The callback runs after register(this) and is nulled so a later onResume does not repeat it.
        if (pendingExerciseCallback != null) {
            pendingExerciseCallback.run();
            pendingExerciseCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for ADD_EXERCISE_REQUEST that carries a non-null "exercise" extra is
        // kept. The dialog is not shown here; it is deferred to onResume through
        // pendingExerciseCallback. Every result is still passed to super, so the base class sees
        // it too.
        if (requestCode == ADD_EXERCISE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Exercise exercise = data.getParcelableExtra("exercise");
                    if (exercise != null) {
                        pendingExerciseCallback = new ExercisePickedCallback(this, exercise);
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Selection works as a toggle: an exercise already in the section leads to a delete
     * confirmation, and any other exercise leads to the populate-sets dialog.
     */
    @Override
    public void onExerciseSelected(Exercise exercise) {
        // Check if the exercise is already added and show the manage options if so
        final Optional<RoutineSectionExercise> routineSectionExercise = new RoutineSectionExerciseDao(getActivity())
                .findBySectionAndExercise(routineSectionId, exercise.getId());

        if (routineSectionExercise.isPresent()) {
            showDeleteConfirmation(routineSectionExercise.get());
        } else {
            showSetsTypeDialog(exercise);
        }
    }

    /**
     * Both deletion events refresh every section of the routine, not just this one.
     */
    @Subscribe
    public void onCategoryDeletedEvent(CategoryDeletedEvent event) {
        notifySectionsChanged();
    }

    @Subscribe
    public void onExerciseDeletedEvent(ExerciseDeletedEvent event) {
        notifySectionsChanged();
    }

    /**
     * Only the sections of this routine that contain the edited exercise are notified. Example: if
     * the exercise sits in sections 3 and 5, with two entries in section 3, the set holds {3, 5}
     * and two notifications are sent.
     */
    @Subscribe
    public void onExerciseEditedEvent(ExerciseEditedEvent event) {
        final RoutineSectionListener f = (RoutineSectionListener) requireActivity();
        final RoutineSectionDao routineSectionDao = new RoutineSectionDao(getContext());
        final RoutineSection section = routineSectionDao.getById(routineSectionId);

        final RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(getContext());
        final List<RoutineSectionExercise> exercises = dao.getByRoutine(section.getRoutineId());

        final Set<Long> sectionIds = new HashSet<>();
        for (RoutineSectionExercise exercise : exercises) {
            if (exercise.getExerciseId() == event.getExercise().getId()) {
                sectionIds.add(exercise.getRoutineSectionId());
            }
        }

        for (long sectionId : sectionIds) {
            f.onRoutineSectionChanged(sectionId);
        }
    }

    /**
     * Static entry points for listener classes such as CancelClickListener and
     * ExercisePickedCallback; each one forwards to the matching private method of the given
     * fragment.
     */
    public static void handleAddExerciseClick(RoutineSectionExercisesFragment fragment, View v) {
        fragment.onAddExerciseClicked(v);
    }

    public static void handleCancelClick(RoutineSectionExercisesFragment fragment, View v) {
        fragment.dismissFragment(v);
    }

    public static void handleExercisePicked(RoutineSectionExercisesFragment fragment, Exercise exercise) {
        fragment.addExercise(exercise);
    }

    public static void handleExerciseOptionClick(RoutineSectionExercisesFragment fragment,
                                                 RoutineSectionExercise exercise, DialogInterface dialog, int which) {
        fragment.onExerciseOptionSelected(exercise, dialog, which);
    }

    private void readArguments() {
        if (getArguments() != null) {
            routineSectionId = getArguments().getLong(KEY_ROUTINE_SECTION_ID);
        }
    }

    /**
     * An exercise created on the add screen goes straight to the populate-sets dialog, without the
     * already-added check that onExerciseSelected makes.
     */
    private void addExercise(Exercise exercise) {
        showSetsTypeDialog(exercise);
    }

    /**
     * Shown in the child fragment manager under a fixed tag.
     */
    private void showSetsTypeDialog(Exercise exercise) {
        PopulateSetsDialogFragment fragment = PopulateSetsDialogFragment.newInstanceForSection(
                routineSectionId, exercise.getId());

        FragmentUtils.showDialogFragment(
                getChildFragmentManager(), fragment, "routine_section_exercise_populate_sets_type_dialog_fragment");
    }

    /**
     * The result comes back to onActivityResult under ADD_EXERCISE_REQUEST.
     */
    private void startAddExerciseActivity() {
        Intent i = ExerciseAddEditActivity.createIntent(
                requireContext(), getPickerValue(), false);

        startActivityForResult(i, ADD_EXERCISE_REQUEST);
    }

    /**
     * The delete button of the confirmation: the exercise leaves the section.
     */
    private void onExerciseOptionSelected(RoutineSectionExercise exercise, DialogInterface dialog, int which) {
        // The dialog and which arguments are not read; the host is told of the change only when
        // deleteById reports success.
        if (new RoutineSectionExerciseDao(getContext()).deleteById(exercise.getId())) {
            ((RoutineSectionListener) requireActivity()).onRoutineSectionChanged(routineSectionId);
        }
    }

    private void onAddExerciseClicked(View v) {
        startAddExerciseActivity();
    }

    private void dismissFragment(View v) {
        dismiss();
    }

    private void showExerciseOptions(long routineSectionExerciseId) {
        final RoutineSectionExerciseDialogFragment f = RoutineSectionExerciseDialogFragment.newInstance(routineSectionExerciseId);
        FragmentUtils.showDialogFragment(getParentFragmentManager(), f, "routine_section_exercise_options_dialog_fragment");
    }

    /**
     * The message embeds the exercise name through Html.fromHtml; only the delete button acts,
     * through ExerciseOptionsClickListener.
     */
    private void showDeleteConfirmation(final RoutineSectionExercise sectionExercise) {
        final Spanned title = Html.fromHtml(getString(
                R.string.delete_routine_section_exercise_message, sectionExercise.getExerciseName()));
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_generic_confirm_title)
                .setMessage(title)
                .setPositiveButton(R.string.dialog_button_delete, new ExerciseOptionsClickListener(this, sectionExercise))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Looks up this section to find its routine, then calls onRoutineSectionChanged once for each
     * section of that routine, this one included.
     */
    private void notifySectionsChanged() {
        final RoutineSectionListener f = (RoutineSectionListener) requireActivity();
        final RoutineSectionDao routineSectionDao = new RoutineSectionDao(getContext());
        final RoutineSection section = routineSectionDao.getById(routineSectionId);
        final List<RoutineSection> sections = routineSectionDao.getByRoutine(section.getRoutineId());

        for (RoutineSection routineSection : sections) {
            f.onRoutineSectionChanged(routineSection.getId());
        }
    }
}
