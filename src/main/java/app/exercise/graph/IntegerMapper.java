/*
 * Mapper that passes each Integer, with the held fragment, to
 * TrainingLogGraphFragment.formatRepCountLabel and returns its result; other inputs fail the cast.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.Mapper;

public final class IntegerMapper implements Mapper {

  public final TrainingLogGraphFragment graphUtils;

  public IntegerMapper(final TrainingLogGraphFragment graphUtils) {
    this.graphUtils = graphUtils;
  }

  @Override
  public final Object map(final Object o) {
    return TrainingLogGraphFragment.formatRepCountLabel(this.graphUtils, (Integer)o);
  }
}
