/*
 * Matcher that asks the owning fragment whether a DistanceUnit counts as the same unit, so the
 * comparison target comes from the owner passed in, not from a value held here.
 */
package app.exercise.goal;

import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class DistanceUnitMatcher implements CollectionUtils.Matcher {
  public final ExerciseFilterFragment owner;

  public DistanceUnitMatcher(ExerciseFilterFragment owner) {
    this.owner = owner;
  }

  @Override
  public final boolean matches(Object object) {
    return ExerciseFilterFragment.isSameDistanceUnit(owner, (DistanceUnit) object);
  }
}
