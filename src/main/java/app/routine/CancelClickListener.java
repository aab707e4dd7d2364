/*
 * Forwards a view click to RoutineSectionExercisesFragment.handleCancelClick, together with the
 * fragment it was built with.
 */
package app.routine;

import android.view.View;

public final class CancelClickListener implements android.view.View.OnClickListener {
   public final RoutineSectionExercisesFragment fragment;
   public CancelClickListener(RoutineSectionExercisesFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public final void onClick(View view) {
      RoutineSectionExercisesFragment.handleCancelClick(fragment, view);
   }
}
