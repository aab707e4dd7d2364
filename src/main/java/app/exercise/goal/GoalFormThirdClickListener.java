/*
 * Click listener that passes each click and its view on to the fragment's static onApplyClick,
 * holding only the owner reference.
 */
package app.exercise.goal;

import android.view.View;

public final class GoalFormThirdClickListener implements View.OnClickListener {
  public final ExerciseFilterFragment owner;

  public GoalFormThirdClickListener(ExerciseFilterFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    ExerciseFilterFragment.onApplyClick(owner, view);
  }
}
