/*
 * Click listener that binds a fragment, one TrainingLog and a list at construction and, on each
 * click, hands all three plus the clicked view to TrainingLogGraphFragment.onWorkoutClicked.
 */
package app.exercise.graph;

import android.view.View;

import com.github.talderia.galtavo.model.TrainingLog;

import java.util.List;

public final class TrainingLogClickListener implements View.OnClickListener {

  public final TrainingLogGraphFragment graphUtils;

  public final TrainingLog trainingLog;

  public final List items;

  public TrainingLogClickListener(final TrainingLogGraphFragment graphUtils,
      final TrainingLog trainingLog, final List items) {
    this.graphUtils = graphUtils;
    this.trainingLog = trainingLog;
    this.items = items;
  }

  @Override
  public final void onClick(final View v) {
    TrainingLogGraphFragment.onWorkoutClicked(this.graphUtils, this.trainingLog, this.items, v);
  }
}
