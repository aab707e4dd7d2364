/*
 * Click listener that passes each click and its view on to the fragment's static onResetClick,
 * holding only the owner reference.
 */
package app.exercise.goal;

import android.view.View;

public final class GoalFormSecondClickListener implements View.OnClickListener {
  public final ExerciseFilterFragment owner;

  public GoalFormSecondClickListener(ExerciseFilterFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    ExerciseFilterFragment.onResetClick(owner, view);
  }
}
