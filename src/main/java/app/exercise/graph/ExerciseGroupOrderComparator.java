/*
 * Raw comparator that orders GraphFragment.GraphSeriesInput values by delegating to
 * TrainingLogGraphFragment.sortByKey; any other element type fails the cast.
 */
package app.exercise.graph;

import app.ui.GraphFragment;

import java.util.Comparator;

public final class ExerciseGroupOrderComparator implements Comparator {

  @Override
  public final int compare(final Object o1, final Object o2) {
    return TrainingLogGraphFragment.sortByKey((GraphFragment.GraphSeriesInput)o1,
        (GraphFragment.GraphSeriesInput)o2);
  }
}
