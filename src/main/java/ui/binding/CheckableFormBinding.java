/*
 * Wraps the view tree inflated from R.layout.dialog_workout_time_settings and exposes its two
 * checkable groups, its button and its error banner as final fields. Both inflate overloads end in
 * bind, and bind can also be handed an existing root directly. bind looks up each child by ID in a
 * fixed order. It builds the binding only when every lookup is non-null, and otherwise throws,
 * naming the first ID that came back null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.ErrorBanner;
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableLinearLayoutWithCheckableChildren;

import util.ViewBindingHelper;

/**
 * View binding for a layout with two checkable groups, a button and an error banner.
 */
public final class CheckableFormBinding {
  private final LinearLayout rootView;

  public final Button button;

  public final ErrorBanner errorBanner;

  public final CheckableLinearLayoutWithCheckableChildren firstCheckable;

  public final CheckableLinearLayoutWithCheckableChildren secondCheckable;

  /**
   * Private, so instances come only from bind after every child is found. The argument order
   * differs from the field order, and the two checkable arguments share a type, so swapping them
   * would still compile.
   */
  private CheckableFormBinding(LinearLayout rootView, CheckableLinearLayoutWithCheckableChildren firstCheckable,
      CheckableLinearLayoutWithCheckableChildren secondCheckable, Button button,
      ErrorBanner errorBanner) {
    this.rootView = rootView;
    this.firstCheckable = firstCheckable;
    this.secondCheckable = secondCheckable;
    this.button = button;
    this.errorBanner = errorBanner;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new root is left unattached.
   */
  public static CheckableFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CheckableFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached and adds the root afterwards, so bind receives the root itself
    // rather than the parent that an attaching inflate returns. A true attachToParent needs a
    // non-null parent, or addView cannot be called.
    View root = inflater.inflate(R.layout.dialog_workout_time_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckableFormBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the missing view. For
    // example, if checkable1 is found but checkable2 is not, the message carries the resource name
    // of R.id.checkable2.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the later lookups and the return,
    // and falls through to the throw below.
    missingId: {
      id = R.id.checkable1;
      CheckableLinearLayoutWithCheckableChildren firstCheckable =
          (CheckableLinearLayoutWithCheckableChildren) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstCheckable == null) {
        break missingId;
      }

      id = R.id.checkable2;
      CheckableLinearLayoutWithCheckableChildren secondCheckable =
          (CheckableLinearLayoutWithCheckableChildren) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondCheckable == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = (Button) ViewBindingHelper.findRequiredView(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.error_banner;
      ErrorBanner errorBanner = (ErrorBanner) ViewBindingHelper.findRequiredView(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new CheckableFormBinding((LinearLayout) rootView, firstCheckable, secondCheckable,
          button, errorBanner);
    }
    // Only reached after a break; getResourceName turns the integer ID into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
