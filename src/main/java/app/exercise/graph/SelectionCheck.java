/*
 * Spinner callback whose check result is exactly the boolean that
 * ExerciseGraphFragment.onCompareClicked returns for the held controller.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

public final class SelectionCheck implements ExerciseSelectSpinner.Callback {

  public final ExerciseGraphFragment controller;

  public SelectionCheck(final ExerciseGraphFragment controller) {
    this.controller = controller;
  }

  @Override
  public final boolean check() {
    return ExerciseGraphFragment.onCompareClicked(this.controller);
  }
}
