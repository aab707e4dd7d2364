/*
 * Collection matcher that hands each candidate, cast to ExerciseChoiceDialogBuilder.ChoiceItem, to
 * TrainingLogGraphFragment.isSeriesWithCount together with the stored Integer id.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.CollectionUtils;

public final class BoxedIdMatcher implements CollectionUtils.Matcher {

  public final Integer id;

  public BoxedIdMatcher(final Integer id) {
    this.id = id;
  }

  @Override
  public final boolean matches(final Object o) {
    return TrainingLogGraphFragment.isSeriesWithCount(this.id, (ExerciseChoiceDialogBuilder.ChoiceItem)o);
  }
}
