/*
 * Mapper that turns each Integer into whatever TrainingLogGraphFragment.seriesLabel returns for it
 * and the fragment held here; non-Integer input fails the cast.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.Mapper;

public final class ExerciseIdMapper implements Mapper {

  public final TrainingLogGraphFragment graphUtils;

  public ExerciseIdMapper(final TrainingLogGraphFragment graphUtils) {
    this.graphUtils = graphUtils;
  }

  @Override
  public final Object map(final Object o) {
    return TrainingLogGraphFragment.seriesLabel(this.graphUtils, (Integer)o);
  }
}
