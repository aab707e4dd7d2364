package app.a11y;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Sets the state description of an accessibility node.
 */
public final class NodeStateDescription {

  /**
   * AccessibilityNodeInfo.setStateDescription needs Android API level 30 or higher.
   */
  public static void setStateDescription(AccessibilityNodeInfo nodeInfo, CharSequence stateDescription) {
    nodeInfo.setStateDescription(stateDescription);
  }
}
