/*
 * Maps a WorkoutGraphTimePeriod to a label via WorkoutGraphSettingsFragment.getTimePeriodLabel,
 * passing along the owning fragment held since construction.
 */
package app.welvabex;

import com.github.talderia.galtavo.util.Mapper;

public final class OwnerItemMapper implements Mapper {
   public final WorkoutGraphSettingsFragment owner;

   public OwnerItemMapper(WorkoutGraphSettingsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final Object map(Object value) {
      return WorkoutGraphSettingsFragment.getTimePeriodLabel(this.owner, (WorkoutGraphTimePeriod)value);
   }
}
