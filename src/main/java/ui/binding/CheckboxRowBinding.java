/*
 * Binds a row inflated from R.layout.list_item_plate and exposes its circle, two labels and check
 * box as public final fields. inflate creates the view and hands the root to bind. bind looks up
 * the four children in turn and returns a binding only when all are found; otherwise it throws a
 * NullPointerException naming the ID that failed.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleView;

import util.ViewBindingHelper;

/**
 * View binding for a row with a circle, two labels and a check box.
 */
public final class CheckboxRowBinding {
  private final LinearLayout rootView;

  public final CheckBox checkBox;

  public final CircleView circle;

  public final TextView firstLabel;

  public final TextView secondLabel;

  /**
   * Only bind calls this. firstLabel and secondLabel are both TextView and sit at different
   * argument positions, so the compiler would not catch a swap.
   */
  private CheckboxRowBinding(LinearLayout rootView, CircleView circle, TextView firstLabel,
      CheckBox checkBox, TextView secondLabel) {
    this.rootView = rootView;
    this.circle = circle;
    this.firstLabel = firstLabel;
    this.checkBox = checkBox;
    this.secondLabel = secondLabel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CheckboxRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed here for layout parameters only. Attaching is done separately so that
    // the returned view is the row itself, which is what bind needs.
    View root = inflater.inflate(R.layout.list_item_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckboxRowBinding bind(View rootView) {
    // Updated before each lookup so the failure path reports the last ID tried. With the circle
    // and first label present but the check box absent, the message names
    // R.id.division_check_row_check_box.
    int id;
    missingId: {
      id = R.id.division_check_row_circle;
      CircleView circle = (CircleView) ViewBindingHelper.findRequiredView(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.division_check_row_label_1;
      TextView firstLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.division_check_row_check_box;
      CheckBox checkBox = (CheckBox) ViewBindingHelper.findRequiredView(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.division_check_row_label_2;
      TextView secondLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root must be a LinearLayout for
      // the cast to succeed.
      return new CheckboxRowBinding((LinearLayout) rootView, circle, firstLabel, checkBox,
          secondLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
