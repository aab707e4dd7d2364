/*
 * Click listener that forwards each click and its view to the owning fragment's static
 * onCancelClick.
 */
package app.exercise.goal;

import android.view.View;

public final class GoalFormClickListener implements View.OnClickListener {
  public final ExerciseFilterFragment owner;

  public GoalFormClickListener(ExerciseFilterFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    ExerciseFilterFragment.onCancelClick(owner, view);
  }
}
