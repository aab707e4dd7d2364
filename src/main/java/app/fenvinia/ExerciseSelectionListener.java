package app.fenvinia;

import com.github.talderia.galtavo.model.Exercise;

/**
 * The exercise selection listener interface
 */
public interface ExerciseSelectionListener {
  /**
   * Called with the exercise the user picked in the picker.
   */
  void onExerciseSelected(Exercise exercise);
}
