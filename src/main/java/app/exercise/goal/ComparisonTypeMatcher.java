/*
 * Matcher that tests list items against one fixed ComparisonType and leaves the equality rule to
 * the fragment's static helper.
 */
package app.exercise.goal;

import com.github.talderia.galtavo.util.CollectionUtils;

public final class ComparisonTypeMatcher implements CollectionUtils.Matcher {
  public final ExerciseGoal.ComparisonType comparisonType;

  public ComparisonTypeMatcher(ExerciseGoal.ComparisonType comparisonType) {
    this.comparisonType = comparisonType;
  }

  @Override
  public final boolean matches(Object object) {
    // An item that is not a ComparisonType throws ClassCastException instead of returning false.
    return ExerciseFilterFragment.areFilterTypesEqual(comparisonType, (ExerciseGoal.ComparisonType) object);
  }
}
