/*
 * Matcher for GraphType elements that defers to TrainingLogGraphFragment.isGraphTypeWithId with
 * the stored int id; other element types fail the cast.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.CollectionUtils;

public final class GraphTypeIdMatcher implements CollectionUtils.Matcher {

  public final int typeId;

  public GraphTypeIdMatcher(final int typeId) {
    this.typeId = typeId;
  }

  @Override
  public final boolean matches(final Object o) {
    return TrainingLogGraphFragment.isGraphTypeWithId(this.typeId, (TrainingLogGraphFragment.GraphType)o);
  }
}
