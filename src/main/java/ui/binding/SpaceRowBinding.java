/*
 * Binds a row to its image, spacer, frame and two labels, with the layout inflated from an integer
 * literal passed as the resource ID. inflate hands the root to bind, which finds the five children
 * in a fixed order. bind either returns the binding or throws on the first null lookup, giving
 * that ID's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

/**
 * View binding for a row with an image, a space, a container frame and two labels.
 */
public final class SpaceRowBinding {
  private final LinearLayout rootView;

  public final FrameLayout frame;

  public final ImageView image;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final Space space;

  /**
   * Only bind calls this. The frame is passed third although it is declared first, and the two
   * labels share a type, so argument order is checked only by position.
   */
  private SpaceRowBinding(LinearLayout rootView, ImageView image, Space space, FrameLayout frame,
      TextView firstLabel, TextView secondLabel) {
    this.rootView = rootView;
    this.image = image;
    this.space = space;
    this.frame = frame;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SpaceRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The literal is used as is; the layout it names has to contain all five IDs that bind
    // requires.
    View root = inflater.inflate(2131427475, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpaceRowBinding bind(View rootView) {
    // Holds the ID in progress; when the image and space are found but
    // R.id.div_space_row_circle_container is not, that is the name in the exception.
    int id;
    missingId: {
      id = R.id.div_space_row_icon;
      ImageView image = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.div_space_row_space;
      // The spacer is cast to the androidx legacy Space class, so the view in the layout must be
      // of that type or the cast throws ClassCastException.
      Space space = (Space) ViewBindingHelper.findRequiredView(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.div_space_row_circle_container;
      FrameLayout frame = (FrameLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.div_space_row_first_label;
      TextView firstLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.div_space_row_second_label;
      TextView secondLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SpaceRowBinding((LinearLayout) rootView, image, space, frame, firstLabel,
          secondLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
