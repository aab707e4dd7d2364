/*
 * Holds an exercise returned from the add screen together with the fragment; run() hands both to
 * handleExercisePicked, which opens the populate-sets dialog for that exercise.
 */
package app.routine;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.Callback;

public final class ExercisePickedCallback implements Callback {
   public final RoutineSectionExercisesFragment fragment;
   public final Exercise exercise;
   public ExercisePickedCallback(RoutineSectionExercisesFragment fragment, Exercise exercise) {
      this.fragment = fragment;
      this.exercise = exercise;
   }
   @Override
   public final void run() {
      RoutineSectionExercisesFragment.handleExercisePicked(fragment, exercise);
   }
}
