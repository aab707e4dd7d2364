/*
 * Binds a row inflated from R.layout.row_exercise_compare to its circle, image and label. inflate
 * creates the view and passes it to bind, which requires all three children. bind returns a
 * binding when each lookup succeeds and otherwise throws a NullPointerException carrying the
 * missing view's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleView;

import util.ViewBindingHelper;

/**
 * View binding for a row with a circle, an image and a label.
 */
public final class CircleRowBinding {
  private final LinearLayout rootView;

  public final CircleView circle;

  public final ImageView image;

  public final TextView label;

  private CircleRowBinding(LinearLayout rootView, CircleView circle, ImageView image,
      TextView label) {
    this.rootView = rootView;
    this.circle = circle;
    this.image = image;
    this.label = label;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CircleRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row root; the addView below
    // attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.row_exercise_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CircleRowBinding bind(View rootView) {
    // Tracks the ID being looked up; if the image under R.id.exercise_compare_row_remove is
    // missing, that is the ID the error reports.
    int id;
    missingId: {
      id = R.id.exercise_compare_row_circle;
      CircleView circle = (CircleView) ViewBindingHelper.findRequiredView(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.exercise_compare_row_remove;
      ImageView image = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.exercise_compare_row_label;
      TextView label = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException instead of the
      // missing-view error.
      return new CircleRowBinding((LinearLayout) rootView, circle, image, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
