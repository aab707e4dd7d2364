/*
 * Picker dialog that posts each chosen exercise as an ExerciseSelectedEvent through the shared
 * InstanceHolder and can close itself afterwards. The close flag travels in the arguments bundle
 * from newInstance and is read back in onCreate.
 */
package app.fenvinia;

import android.os.Bundle;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;

/**
 * The exercise picker dialog fragment
 */
public class ExerciseSelectionDialogFragment extends BaseExercisePickerFragment {

  /**
   * Stays false when the fragment has no arguments, so the dialog then remains open after each
   * selection.
   */
  private boolean dismissOnSelection = false;

  public static ExerciseSelectionDialogFragment newInstance(boolean dismissOnSelection) {
    ExerciseSelectionDialogFragment f = new ExerciseSelectionDialogFragment();
    Bundle args = new Bundle();
    args.putBoolean("dismiss_on_selection", dismissOnSelection);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      dismissOnSelection = args.getBoolean("dismiss_on_selection");
    }
  }

  @Override
  public void onExerciseSelected(Exercise exercise) {
    ExerciseSelectedEvent event = new ExerciseSelectedEvent(exercise);
    InstanceHolder.getInstance().post(event);
    if (dismissOnSelection) {
      dismiss();
    }
  }
}
