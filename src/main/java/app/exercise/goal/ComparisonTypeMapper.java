/*
 * Adapts the Mapper interface so that each ComparisonType is turned into its display text by the
 * owning fragment's static helper.
 */
package app.exercise.goal;

import com.github.talderia.galtavo.util.Mapper;

public final class ComparisonTypeMapper implements Mapper {
  public final ExerciseFilterFragment owner;

  public ComparisonTypeMapper(ExerciseFilterFragment owner) {
    this.owner = owner;
  }

  @Override
  public final Object map(Object object) {
    // The input must be a ComparisonType; anything else fails the cast.
    return ExerciseFilterFragment.getFilterTypeText(owner, (ExerciseGoal.ComparisonType) object);
  }
}
