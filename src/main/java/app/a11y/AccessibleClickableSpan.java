package app.a11y;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * A clickable span that forwards clicks to its span host as an action carrying the span ID.
 */
public final class AccessibleClickableSpan extends ClickableSpan {

  /** An integer ID for the specific span clickable. */
  private final int spanId;

  /** The span host that will be notified to perform the action. */
  private final AccessibilityNodeInfoCompat spanHost;

  /** The action ID that this span represents. */
  private final int actionId;

  /**
   * Constructor.
   *
   * @param spanId an integer ID that identifies the clickable span
   * @param spanHost the span host
   * @param actionId the action ID
   */
  public AccessibleClickableSpan(int spanId, AccessibilityNodeInfoCompat spanHost, int actionId) {
    this.spanId = spanId;
    this.spanHost = spanHost;
    this.actionId = actionId;
  }

  @Override
  public void onClick(View widget) {
    // Each click sends a new Bundle whose spanId tells the host which span was clicked. The widget
    // argument is not used.
    Bundle arguments = new Bundle();
    arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
    spanHost.performAction(actionId, arguments);
  }
}
