/*
 * Binds a list position, the item list, the fragment and one WorkoutValue at construction, and on
 * each click passes all four plus the clicked view to
 * WorkoutGraphFragment.onWorkoutItemClickStatic.
 */
package app.welvabex;

import android.view.View;

import com.github.talderia.galtavo.model.WorkoutValue;

import java.util.List;

public final class WorkoutValueClickListener implements View.OnClickListener {
   public final int position;
   public final List items;
   public final WorkoutGraphFragment fragment;
   public final WorkoutValue workoutValue;

   public WorkoutValueClickListener(int position, List items, WorkoutGraphFragment fragment, WorkoutValue workoutValue) {
      this.position = position;
      this.items = items;
      this.fragment = fragment;
      this.workoutValue = workoutValue;
   }

   @Override
   public final void onClick(View view) {
      // position is the value captured at construction, not recomputed at click time.
      WorkoutGraphFragment.onWorkoutItemClickStatic(this.position, this.items, this.fragment, this.workoutValue, view);
   }
}
