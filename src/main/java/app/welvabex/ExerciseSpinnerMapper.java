/*
 * Turns a WorkoutGraphGroup into a label by calling a static WorkoutGraphFragment helper with the
 * fragment held here, for use wherever a Mapper is expected.
 */
package app.welvabex;

import com.github.talderia.galtavo.util.Mapper;

public final class ExerciseSpinnerMapper implements Mapper {
   public final WorkoutGraphFragment fragment;

   public ExerciseSpinnerMapper(WorkoutGraphFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object map(Object value) {
      return WorkoutGraphFragment.getFilterTypeLabelStatic(this.fragment, (WorkoutGraphGroup)value);
   }
}
