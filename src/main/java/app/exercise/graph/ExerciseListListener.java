/*
 * Choice listener that forwards every selection to TrainingLogGraphFragment.applySeries along with
 * the held fragment.
 */
package app.exercise.graph;

import java.util.List;

public final class ExerciseListListener implements ExerciseChoiceDialogBuilder.OnChoiceSelectedListener {

  public final TrainingLogGraphFragment graphUtils;

  public final List items;

  public ExerciseListListener(final TrainingLogGraphFragment graphUtils, final List items) {
    this.graphUtils = graphUtils;
    this.items = items;
  }

  @Override
  public final void onSelected(final List items) {
    // The list captured at construction is passed before the list just selected.
    TrainingLogGraphFragment.applySeries(this.graphUtils, this.items, items);
  }
}
