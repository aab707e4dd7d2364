/*
 * Raw comparator for GraphFragment.GraphSeriesInput values whose ordering comes entirely from
 * TrainingLogGraphFragment.sortBySize.
 */
package app.exercise.graph;

import app.ui.GraphFragment;

import java.util.Comparator;

public final class GroupSortComparator implements Comparator {

  @Override
  public final int compare(final Object o1, final Object o2) {
    return TrainingLogGraphFragment.sortBySize((GraphFragment.GraphSeriesInput)o1,
        (GraphFragment.GraphSeriesInput)o2);
  }
}
