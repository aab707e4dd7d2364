package app.fenvinia;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.FragmentUtils;

import app.exercise.goal.ExerciseFilterFragment;

/**
 * An exercise picker for filtering set logs on the calendar
 */
public class CalendarFilterExercisePickerFragment extends BaseExercisePickerFragment {

  @Override
  public void onExerciseSelected(Exercise exercise) {
    // Show the filter dialog
    ExerciseFilterFragment fragment = ExerciseFilterFragment.newInstanceForExercise(exercise.getId());
    // The filter dialog is shown under a fixed tag before the picker is dismissed.
    FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "calendar_filter_dialog_fragment");

    // Close the picker
    dismiss();
  }

  /**
   * Takes no arguments; this picker keeps no state.
   */
  public static CalendarFilterExercisePickerFragment newInstance() {
    return new CalendarFilterExercisePickerFragment();
  }

}
