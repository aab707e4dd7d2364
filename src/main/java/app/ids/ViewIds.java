/*
 * Holds three fixed int identifiers as public static finals, with no logic.
 */
package app.ids;

public final class ViewIds {
  public static final int firstId = 2131296681;

  public static final int secondId = 2131297184;

  public static final int thirdId = 2131297341;
}
