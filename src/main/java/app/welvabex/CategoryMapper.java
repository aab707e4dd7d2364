/*
 * Maps a Category value to the result of WorkoutGraphFragment.getCategoryNameStatic, so it can
 * serve wherever a Mapper is expected.
 */
package app.welvabex;

import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.util.Mapper;

public final class CategoryMapper implements Mapper {
   public CategoryMapper() {
   }

   @Override
   public final Object map(Object value) {
      return WorkoutGraphFragment.getCategoryNameStatic((Category)value);
   }
}
