package app.welvabex;

import com.github.talderia.galtavo.util.Mapper;

public final class ExerciseSpinnerMapper implements Mapper {
   public final WelvaBexFragment fragment;

   public ExerciseSpinnerMapper(WelvaBexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object map(Object value) {
      // The value must be a WelvaBexGroup, or the cast throws ClassCastException.
      return WelvaBexFragment.getFilterTypeLabelStatic(this.fragment, (WelvaBexGroup)value);
   }
}
