/*
 * Binds the tree inflated from R.layout.dialog_rate, under a ScrollView root, to three rows, each
 * made of a RelativeLayout, an icon and a label. Either inflate overload ends in bind, which looks
 * up the nine children row by row: each row's container first, then its icon, then its label. A
 * missing view stops the lookups and is reported by resource name in a NullPointerException.
 * Otherwise the binding is built with the root cast to ScrollView.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

/**
 * View binding for a scrolling layout with three rows, each with an icon and a label.
 */
public final class ScrollViewBinding {
  private final ScrollView rootView;

  public final RelativeLayout firstRow;

  public final ImageView firstIcon;

  public final TextView firstLabel;

  public final RelativeLayout secondRow;

  public final ImageView secondIcon;

  public final TextView secondLabel;

  public final RelativeLayout thirdRow;

  public final ImageView thirdIcon;

  public final TextView thirdLabel;

  /**
   * Arguments are grouped per row in the same order bind finds them. The three icons share a type,
   * as do the three labels, so a mix-up between rows would compile and bind a view to the wrong
   * row field.
   */
  private ScrollViewBinding(ScrollView rootView, RelativeLayout firstRow, ImageView firstIcon,
      TextView firstLabel, RelativeLayout secondRow, ImageView secondIcon, TextView secondLabel,
      RelativeLayout thirdRow, ImageView thirdIcon, TextView thirdLabel) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondRow = secondRow;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.thirdRow = thirdRow;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the root unattached.
   */
  public static ScrollViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScrollViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the ScrollView root.
    // Attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollViewBinding bind(View rootView) {
    // Tracks the current lookup. For instance, with the first row complete and
    // R.id.exercise_type_weight_row absent, the message names that row ID and the remaining five
    // lookups are skipped.
    int id;
    missingId: {
      id = R.id.exercise_type_bodyweight_row;
      RelativeLayout firstRow = (RelativeLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.exercise_type_bodyweight_icon;
      ImageView firstIcon = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.exercise_type_bodyweight_label;
      TextView firstLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.exercise_type_weight_row;
      RelativeLayout secondRow = (RelativeLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.exercise_type_weight_icon;
      ImageView secondIcon = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.exercise_type_weight_label;
      TextView secondLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.exercise_type_time_row;
      RelativeLayout thirdRow = (RelativeLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.exercise_type_time_icon;
      ImageView thirdIcon = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.exercise_type_time_label;
      TextView thirdLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // All nine children were found; the cast requires the root to be a ScrollView.
      return new ScrollViewBinding((ScrollView) rootView, firstRow, firstIcon, firstLabel, secondRow,
          secondIcon, secondLabel, thirdRow, thirdIcon, thirdLabel);
    }
    // The held ID is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
