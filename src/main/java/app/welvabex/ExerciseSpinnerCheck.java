/*
 * Forwards the exercise spinner's perform-click callback to a static WorkoutGraphFragment handler,
 * passing the fragment captured at construction.
 */
package app.welvabex;

import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

public final class ExerciseSpinnerCheck implements ExerciseSelectSpinner.OnPerformClickListener {
   public final WorkoutGraphFragment fragment;

   public ExerciseSpinnerCheck(WorkoutGraphFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPerformClick() {
      // The handler's boolean is returned to the spinner unchanged.
      return WorkoutGraphFragment.onExerciseDialogClick(this.fragment);
   }
}
