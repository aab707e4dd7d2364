/*
 * Dialog that adds a barbell for an exercise, or edits or deletes an existing one. The factory
 * methods pick the mode: newEditInstance passes a barbell id, whose stored exercise is then
 * loaded, and newCreateInstance passes an optional exercise id. The exercise spinner opens a
 * picker dialog, and its choice comes back as an ExerciseSelectedEvent on the InstanceHolder bus,
 * which is received only between onResume and onPause. Save checks the exercise, duplicates and
 * weight before inserting or updating. A successful save or confirmed delete posts a
 * BarbellUpdatedEvent and dismisses.
 */
package app.barbell;

import app.db.BarbellDao;
import app.db.ExerciseDao;
import app.db.PlateDao;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.squareup.otto.Subscribe;
import app.fenvinia.ExerciseSelectionDialogFragment;
import ui.binding.ExerciseEntryBinding;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.event.BarbellUpdatedEvent;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.util.ConfirmationDialog;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

public class BarbellEditDialogFragment extends DialogFragment {

    /**
     * The same tag is used to show the picker and later to dismiss it once an exercise is
     * accepted, so both uses must stay in step.
     */
    private static final String TAG_SELECT_EXERCISE = "select_exercise_dialog_fragment";

    /**
     * The barbell being edited, or null
     */
    private Barbell barbell;

    /**
     * The exercise the barbell applies to
     */
    private Exercise exercise;

    private ExerciseEntryBinding binding;

    public static boolean dispatchExercisePickClick(BarbellEditDialogFragment fragment) {
        return fragment.onExercisePickRequested();
    }

    public static void dispatchSaveClick(BarbellEditDialogFragment fragment, View v) {
        fragment.onSaveClick(v);
    }

    public static void dispatchDeleteConfirmed(BarbellEditDialogFragment fragment, Barbell barbell) {
        fragment.onDeleteConfirmed(barbell);
    }

    public static void dispatchCancelClick(BarbellEditDialogFragment fragment, View v) {
        fragment.onCancelClick(v);
    }

    public static void dispatchDeleteClick(BarbellEditDialogFragment fragment, View v) {
        fragment.onDeleteClick(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(hasExistingBarbell() ? getString(R.string.barbell_edit_title) : getString(R.string.barbell_add_title));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = FragmentUtils.requireArguments(this);
        // Bundle.getLong returns 0 for an absent key, so a create instance reads barbell 0 and an
        // edit instance reads exercise 0.
        long barbellId = arguments.getLong("barbell");
        long exerciseId = arguments.getLong("exercise_id");

        if (barbellId > 0) {
            barbell = new BarbellDao(getActivity()).getById(barbellId);
            // In edit mode the stored barbell's exercise replaces the argument value.
            exerciseId = barbell.getExerciseId();
        }

        // An id of 0 leaves exercise null, which hides the details section until an exercise is
        // picked.
        if (exerciseId > 0) {
            exercise = new ExerciseDao(getActivity()).getById(exerciseId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ExerciseEntryBinding.inflate(inflater, container, false);
        // Spinner taps are routed to showExercisePicker.
        binding.exerciseSpinner.setOnPerformClickListener(new ExerciseSelectClickListener(this));

        // The weight input reuses notesEdit. Its hint shows the 0 to 1000 range that
        // validateAndSave enforces.
        binding.notesEdit.setHint(getString(R.string.value_range_hint, String.valueOf(0), String.valueOf(1000)));
        binding.firstButton.setOnClickListener(new CancelClickListener(this));
        // The second button is delete, and onViewCreated hides it when there is no stored barbell.
        binding.secondButton.setOnClickListener(new DeleteClickListener(this));
        binding.thirdButton.setOnClickListener(new SaveClickListener(this));

        // This call needs binding to be set above, because it writes to the spinner and the
        // details views.
        refreshExerciseViews();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume. Keep both so InstanceHolder stops delivering events
        // to this fragment.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a stored barbell has a weight to prefill, so a new one starts with an empty input.
        if (hasExistingBarbell()) {
            binding.notesEdit.setText(String.valueOf(barbell.getWeightRounded()));
            binding.secondButton.setVisibility(View.VISIBLE);
        } else {
            binding.secondButton.setVisibility(View.GONE);
        }
    }

    private double readWeight() {
        return IntParser.parseDouble(readWeightText());
    }

    private String readWeightText() {
        return binding.notesEdit.getText().toString();
    }

    private boolean hasExistingBarbell() {
        // A barbell object without a positive id counts as new, so it is inserted rather than
        // updated and cannot be deleted.
        return barbell != null && barbell.getId() > 0;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onExerciseSelectedEvent(ExerciseSelectedEvent event) {
        Exercise selectedExercise = event.getExercise();

        // Only allow weight exercises
        if (!selectedExercise.getExerciseType().has(ExerciseField.WEIGHT)) {
            // Returning here leaves the picker open so another exercise can be chosen.
            ToastUtils.showMessage(getActivity(), R.string.barbell_not_weight_exercise);
            return;
        }

        exercise = selectedExercise;
        refreshExerciseViews();

        // Exercise picked, dismiss the dialog
        FragmentUtils.dismissDialogFragment(getParentFragmentManager(), TAG_SELECT_EXERCISE);
    }

    private void refreshExerciseViews() {
        // Don't bother showing details if no exercise available
        Exercise activeExercise = this.exercise;
        binding.exerciseSpinner.setExercise(activeExercise);

        // With no exercise the weight section is hidden. Otherwise its title is filled with the
        // exercise unit's short string.
        if (activeExercise == null) {
            binding.detailsLayout.setVisibility(View.GONE);
        } else {
            String title = getString(R.string.barbell_weight_title, activeExercise.getWeightUnit().shortString(requireContext()));
            binding.titleText.setText(title);
            binding.detailsLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * User actions
     */

    /**
     * Event called when the cancel event is requested.
     * This should just dismiss the dialog.
     */
    private void onCancelClick(View v) {
        dismissDialog();
    }

    /**
     * Event called when the delete action is requested.
     */
    private void onDeleteClick(View v) {
        requestDelete();
    }

    /**
     * Event called when the save action is requested.
     */
    private void onSaveClick(View v) {
        requestSave();
    }

    /**
     * Event called when an exercise pick is requested
     */
    private boolean onExercisePickRequested() {
        return showExercisePicker();
    }

    /**
     * Event called when a request to delete the barbell is confirmed
     */
    private void onDeleteConfirmed(Barbell barbell) {
        deleteBarbell(barbell);
    }

    private void dismissDialog() {
        dismiss();
    }

    private void requestSave() {
        validateAndSave();
    }

    private void requestDelete() {
        // Can't delete if there is no existing barbell
        if (!hasExistingBarbell()) {
            return;
        }

        showDeleteConfirmation(barbell);
    }

    private boolean showExercisePicker() {
        ExerciseSelectionDialogFragment exercisePickerDialog = ExerciseSelectionDialogFragment.newInstance(false);
        FragmentUtils.showDialogFragment(getParentFragmentManager(), exercisePickerDialog, TAG_SELECT_EXERCISE);
        // Always reports true to the spinner after showing the picker.
        return true;
    }

    private void showDeleteConfirmation(final Barbell barbell) {
        // The barbell is captured in DeleteConfirmListener, so confirming deletes that exact
        // object.
        ConfirmationDialog.create(requireActivity(), R.string.barbell_delete_title, R.string.barbell_delete_message, new DeleteConfirmListener(this, barbell))
                .show();
    }

    private void validateAndSave() {
        // The checks run in order and stop at the first failure: an exercise with a nonzero id,
        // then (for new barbells) no existing barbell for that exercise and unit, then a weight
        // from 0 to 1000.
        if (exercise == null || exercise.getId() == 0) {
            ToastUtils.showMessage(getActivity(), R.string.barbell_no_exercise);
            ViewUtils.flashRed(binding.contentLayout);
            return;
        }

        // If adding a new barbell, check one doesn't exist already
        if (!hasExistingBarbell()) {
            BarbellDao barbellDao = new BarbellDao(getActivity());
            // The duplicate check is skipped when editing, so an edited barbell can keep its own
            // exercise.
            if (barbellDao.queryForUnit(exercise.getWeightUnit(), exercise.getId())
                    .isPresent()) {
                ToastUtils.showMessage(getActivity(), R.string.barbell_exists_for_exercise);
                ViewUtils.flashRed(binding.contentLayout);
                return;
            }
        }

        String exerciseWeightText = readWeightText();
        double exerciseWeight = readWeight();

        // Example: "45" passes, while an empty field or "1200" shows the range toast and flashes
        // the details section.
        if (TextUtils.isEmpty(exerciseWeightText) || exerciseWeight < 0.0 || exerciseWeight > 1000.0) {
            String message = getString(R.string.barbell_weight_range_error, String.valueOf(0), String.valueOf(1000));
            ToastUtils.showText(getActivity(), message);
            ViewUtils.flashRed(binding.detailsLayout);
            return;
        }

        // Editing mutates the loaded barbell in place, while adding starts from a blank Barbell.
        Barbell updatedBarbell = hasExistingBarbell() ? barbell : new Barbell();
        updatedBarbell.setExerciseId(exercise.getId());
        // The unit comes from the exercise and is stored as the id that PlateDao maps it to.
        updatedBarbell.setUnit(PlateDao.unitIdOf(exercise.getWeightUnit()));
        updatedBarbell.setWeight(exerciseWeight);

        persistBarbell(updatedBarbell);
    }

    private void persistBarbell(Barbell barbell) {
        BarbellDao barbellDao = new BarbellDao(getActivity());
        // The mode decides which DAO call is made. A failed update or insert leaves the dialog
        // open with no message.
        if (hasExistingBarbell()) {
            // Update the existing barbell
            if (barbellDao.updateBarbell(barbell)
                    .isSuccess()) {
                postBarbellUpdated(barbell);
                ToastUtils.showMessage(getActivity(), R.string.barbell_saved);
            }
        } else {
            if (barbellDao.insert(barbell)
                    .isSuccess()) {
                postBarbellUpdated(barbell);
                ToastUtils.showMessage(getActivity(), R.string.barbell_saved);
            }
        }
    }

    private void deleteBarbell(final Barbell barbell) {
        BarbellDao barbellDao = new BarbellDao(getActivity());
        if (barbellDao.deleteById(barbell.getId())) {
            // The deleted barbell itself is posted, so listeners reload without it.
            postBarbellUpdated(barbell);
            ToastUtils.showMessage(getActivity(), R.string.barbell_deleted);
        }
    }

    /**
     * Shared success path for save and delete: announce the change, then close this dialog.
     */
    private void postBarbellUpdated(Barbell barbell) {
        BarbellUpdatedEvent barbellUpdatedEvent = new BarbellUpdatedEvent(barbell);
        InstanceHolder.getInstance().post(barbellUpdatedEvent);
        dismissDialog();
    }

    /*
     * Factory Methods
     */

    public static BarbellEditDialogFragment newEditInstance(long barbellId) {
        BarbellEditDialogFragment f = new BarbellEditDialogFragment();
        Bundle args = new Bundle();
        // Key read back in onCreate. Each factory sets only its own key.
        args.putLong("barbell", barbellId);
        f.setArguments(args);
        return f;
    }

    public static BarbellEditDialogFragment newCreateInstance(long exerciseId) {
        BarbellEditDialogFragment f = new BarbellEditDialogFragment();
        Bundle args = new Bundle();
        args.putLong("exercise_id", exerciseId);
        f.setArguments(args);
        return f;
    }
}
