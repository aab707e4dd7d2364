/*
 * Spinner callback that answers onPerformClick by delegating to the fragment's static
 * onExercisePerformClick and returning its boolean unchanged.
 */
package app.exercise.goal;

import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

public final class SpinnerOwnerCallback implements ExerciseSelectSpinner.Callback {
  public final ExerciseFilterFragment owner;

  public SpinnerOwnerCallback(ExerciseFilterFragment owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onPerformClick() {
    return ExerciseFilterFragment.onExercisePerformClick(owner);
  }
}
