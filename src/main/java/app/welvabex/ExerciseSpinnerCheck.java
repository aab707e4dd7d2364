package app.welvabex;

import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

/**
 * Forwards the spinner's check to the fragment, and returns that handler's answer.
 */
public final class ExerciseSpinnerCheck implements ExerciseSelectSpinner.OnPerformClickListener {
   public final WelvaBexFragment fragment;

   public ExerciseSpinnerCheck(WelvaBexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPerformClick() {
      return WelvaBexFragment.onExerciseDialogClick(this.fragment);
   }
}
