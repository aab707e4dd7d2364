/*
 * Mapper that converts each GraphType into the value returned by
 * TrainingLogGraphFragment.spinnerItemOf.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.Mapper;

public final class GraphTypeMapper implements Mapper {

  @Override
  public final Object map(final Object o) {
    return TrainingLogGraphFragment.spinnerItemOf((TrainingLogGraphFragment.GraphType)o);
  }
}
