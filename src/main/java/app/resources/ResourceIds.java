package app.resources;

/**
 * Holds a resource id by its raw value.
 */
public final class ResourceIds {
  /**
   * Raw resource id, assigned once in the static initializer below.
   */
  public static final int dialogLayoutId;

  static {
      dialogLayoutId = 2131230731;
  }

}
