/*
 * Matcher for GraphType elements that keeps those for which
 * TrainingLogGraphFragment.isGraphTypeSupported returns true with the stored ExerciseType; other
 * element types fail the cast.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class ExerciseTypeMatcher implements CollectionUtils.Matcher {

  public final ExerciseType type;

  public ExerciseTypeMatcher(final ExerciseType type) {
    this.type = type;
  }

  @Override
  public final boolean matches(final Object o) {
    return TrainingLogGraphFragment.isGraphTypeSupported(this.type, (TrainingLogGraphFragment.GraphType)o);
  }
}
