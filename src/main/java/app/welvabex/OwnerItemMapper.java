package app.welvabex;

import com.github.talderia.galtavo.util.Mapper;

public final class OwnerItemMapper implements Mapper {
   public final WelvaBexSettingsFragment owner;

   public OwnerItemMapper(WelvaBexSettingsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final Object map(Object value) {
      // Values must be WelvaBexTimePeriod, and the owning settings fragment supplies the
      // label.
      return WelvaBexSettingsFragment.getTimePeriodLabel(this.owner, (WelvaBexTimePeriod)value);
   }
}
