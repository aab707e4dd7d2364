/*
 * Maps each DistanceUnit to its short name through the fragment's static helper, keeping no state
 * of its own.
 */
package app.exercise.goal;

import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.util.Mapper;

public final class DistanceUnitFunction implements Mapper {
  @Override
  public final Object map(Object object) {
    return ExerciseFilterFragment.getDistanceUnitShortName((DistanceUnit) object);
  }
}
