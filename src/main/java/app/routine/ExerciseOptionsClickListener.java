/*
 * Listener for the delete button of the confirmation dialog. It captures the fragment and the
 * section exercise being shown and passes them, with the dialog and button value, to
 * handleExerciseOptionClick, which deletes the exercise.
 */
package app.routine;

import android.content.DialogInterface;

import com.github.talderia.galtavo.model.RoutineSectionExercise;

public final class ExerciseOptionsClickListener implements android.content.DialogInterface.OnClickListener {
   public final RoutineSectionExercisesFragment fragment;
   public final RoutineSectionExercise exercise;
   public ExerciseOptionsClickListener(RoutineSectionExercisesFragment fragment, RoutineSectionExercise exercise) {
      this.fragment = fragment;
      this.exercise = exercise;
   }
   @Override
   public final void onClick(DialogInterface dialogInterface, int value) {
      RoutineSectionExercisesFragment.handleExerciseOptionClick(fragment, exercise, dialogInterface, value);
   }
}
