/*
 * Binds a row inflated from R.layout.list_item_category and exposes a circle, an image, a label
 * and a frame. inflate builds the tree detached, attaches it when asked, then delegates to bind.
 * bind finds the children in a fixed order and stops at the first null one, throwing with that
 * view's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleView;

import util.ViewBindingHelper;

/**
 * View binding for a row with a circle, an image, a label and a container frame.
 */
public final class CircleAvatarRowBinding {
  private final LinearLayout rootView;

  public final CircleView circle;

  public final ImageView image;

  public final FrameLayout frame;

  public final TextView label;

  /**
   * Positional constructor used only by bind; the frame is passed last even though it is declared
   * before the label.
   */
  private CircleAvatarRowBinding(LinearLayout rootView, CircleView circle, ImageView image,
      TextView label, FrameLayout frame) {
    this.rootView = rootView;
    this.circle = circle;
    this.image = image;
    this.label = label;
    this.frame = frame;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CircleAvatarRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_category, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CircleAvatarRowBinding bind(View rootView) {
    int id;
    // The lookup order is circle, image, label, then frame, so when several are missing the error
    // names the earliest of these.
    missingId: {
      id = R.id.category_circle;
      CircleView circle = (CircleView) ViewBindingHelper.findRequiredView(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.myworkouts_category_icon;
      ImageView image = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView label = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.circle_container;
      FrameLayout frame = (FrameLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (frame == null) {
        break missingId;
      }

      return new CircleAvatarRowBinding((LinearLayout) rootView, circle, image, label, frame);
    }
    // id still holds the ID whose lookup broke out of the block, so the resource name identifies
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
