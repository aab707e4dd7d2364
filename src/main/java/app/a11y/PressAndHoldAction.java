/*
 * Hands out the framework's press-and-hold accessibility action constant so callers can add it to
 * a node.
 */
package app.a11y;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Provides the press-and-hold accessibility action.
 */
public final class PressAndHoldAction {

  public static AccessibilityNodeInfo.AccessibilityAction pressAndHoldAction() {
    return AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD;
  }
}
