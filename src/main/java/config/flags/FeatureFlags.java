/*
 * Static entry points for reading flag values. The revision and string lookups go to FlagSource.
 * The int, long and boolean lookups, with or without the mask and marker context, go to
 * CalendarComparison with every argument passed unchanged. The class holds no state, so every
 * result comes entirely from those two classes.
 */
package config.flags;

public final class FeatureFlags {
   public static final int getRevision() {
      return FlagSource.getRevision();
   }

   public static final int getInt(String key, int defaultValue, int minValue, int maxValue) {
      return CalendarComparison.getInt(key, defaultValue, minValue, maxValue);
   }

   public static final long getLong(String key, long defaultValue, long minValue, long maxValue) {
      return CalendarComparison.getLong(key, defaultValue, minValue, maxValue);
   }

   public static final String getString(String key) {
      return FlagSource.getString(key);
   }

   public static final boolean getBoolean(String key, boolean defaultValue) {
      return CalendarComparison.getBoolean(key, defaultValue);
   }

   /**
    * The mask and marker are passed through untouched, so their meaning is decided entirely by the
    * callee.
    */
   public static int getIntWithContext(final String key, final int defaultValue, final int minValue, final int maxValue, final int mask, final Object marker) {
      return CalendarComparison.getIntWithContext(key, defaultValue, minValue, maxValue, mask, marker);
   }

   public static long getLongWithContext(final String key, final long defaultValue, final long minValue, final long maxValue, final int mask, final Object marker) {
      return CalendarComparison.getLongWithContext(key, defaultValue, minValue, maxValue, mask, marker);
   }
}
