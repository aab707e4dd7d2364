package app.a11y;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Provides the IME enter accessibility action.
 */
public final class ImeEnterAction {

  /**
   * AccessibilityAction.ACTION_IME_ENTER exists only from Android API level 30.
   */
  public static AccessibilityNodeInfo.AccessibilityAction imeEnterAction() {
    return AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER;
  }
}
